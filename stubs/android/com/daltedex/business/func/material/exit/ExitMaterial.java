package com.daltedex.business.func.material.exit;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the business SDK's exit interstitial, which can't be had. It keeps the host's
 * exit-fragment provider; as no ad fills, nothing is shown on exit.
 */
public class ExitMaterial {
    private ExitFragmentProvider provider;

    public void setExitFragmentProvider(ExitFragmentProvider provider) {
        this.provider = provider;
    }

    public interface ExitFragmentProvider {
        Fragment getExitFragment();
    }
}
