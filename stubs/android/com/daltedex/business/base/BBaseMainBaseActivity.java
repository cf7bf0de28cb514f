package com.daltedex.business.base;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the business SDK's main Activity base, which can't be had: a FragmentActivity with
 * the enter/exit ad hooks. No ad fills, so showing the exit material shows nothing.
 */
public class BBaseMainBaseActivity extends FragmentActivity {

    public boolean isEnterMaterialEnable() {
        return false;
    }

    public boolean isExitMaterialEnable() {
        return false;
    }

    public boolean isAutoShowExitMaterial() {
        return false;
    }

    public void showExitMaterial() {
    }

    public AccountConfig.MaterialBean exitMaterial() {
        return null;
    }

    public int exitMaterialDelayLoadtime() {
        return 0;
    }
}
