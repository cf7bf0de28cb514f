/*
 * Supplies the launcher-shortcut settings that IIconAssist asks for. The launch target is the
 * splash activity, and the alias component is reported as disabled. The shortcut has a fixed id,
 * the launcher icon and the app name as its label. Its intent is ACTION_MAIN with a custom-scheme
 * URI.
 */
package com.evrelia.common.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.utils.hades.sdk.IIconAssist;
import com.daltedex.business.R;
import com.fm.act.SplashActivity;

public class ShortcutConfig implements IIconAssist {
    @Override
    public ComponentName getAliasComponent(Context context) {
        return new ComponentName(context, "com.fm.act.SplashActivityAlias");
    }

    @Override
    public ComponentName getLaunchComponent(Context context) {
        return new ComponentName(context, SplashActivity.class);
    }

    @Override
    public boolean isAliasEnabled(Context context) {
        return false;
    }

    @Override
    public String getShortcutId() {
        return "shortcut_melodyFM";
    }

    @Override
    public int getShortcutIconRes() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public String getShortcutName(Context context) {
        return context.getString(daltedex.bbase.daemon.R.string.app_name);
    }

    @Override
    public Intent getShortcutIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse("melodyfm://welcome"));
        // NEW_TASK lets the intent start an activity from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
