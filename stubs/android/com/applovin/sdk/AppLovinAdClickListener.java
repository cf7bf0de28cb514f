package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK, which no registry here serves.
 */
public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
