package com.android.utils.hades.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the maker's launcher-icon helper, which can't be had: what the host hands in
 * through IBConfig.getIconAssist() about its launcher alias and shortcut.
 */
public interface IIconAssist {
    ComponentName getAliasComponent(Context context);

    ComponentName getLaunchComponent(Context context);

    boolean isAliasEnabled(Context context);

    String getShortcutId();

    int getShortcutIconRes();

    String getShortcutName(Context context);

    Intent getShortcutIntent(Context context);
}
