package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK, which no registry here serves.
 */
public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
