package com.evrelia.common.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.utils.hades.sdk.m;
import com.daltedex.business.R;
import com.fm.act.SplashActivity;

public class ShortcutConfig implements m {
    @Override
    public ComponentName a(Context context) {
        // The alias is named by a string, not a class, so the manifest must declare an activity
        // alias with exactly this name.
        return new ComponentName(context, "com.fm.act.SplashActivityAlias");
    }

    @Override
    public ComponentName b(Context context) {
        return new ComponentName(context, SplashActivity.class);
    }

    @Override
    public boolean c(Context context) {
        return false;
    }

    @Override
    public String a() {
        return "shortcut_melodyFM";
    }

    @Override
    public int b() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public String d(Context context) {
        return context.getString(daltedex.bbase.daemon.R.string.app_name);
    }

    @Override
    public Intent e(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse("melodyfm://welcome"));
        // NEW_TASK is required because the given context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
