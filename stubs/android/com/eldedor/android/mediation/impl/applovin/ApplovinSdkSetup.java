package com.eldedor.android.mediation.impl.applovin;

/**
 * Stand-in for the maker's ad-mediation SDK, which can't be had: the one-time setup of the AppLovin
 * SDK, which has nothing to set up here.
 */
final class ApplovinSdkSetup {
    private ApplovinSdkSetup() {
    }

    static void setUp() {
    }
}
