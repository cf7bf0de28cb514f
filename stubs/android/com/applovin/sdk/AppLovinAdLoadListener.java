package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK, which no registry here serves.
 */
public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
