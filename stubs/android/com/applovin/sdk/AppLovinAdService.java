package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK, which no registry here serves: no ad ever fills, so every load
 * ends in failedToReceiveAd with the no-fill code.
 */
public class AppLovinAdService {
    static final int NO_FILL = 204;

    /**
     * Fails synchronously, unlike AppLovin.
     */
    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        if (listener != null) {
            listener.failedToReceiveAd(NO_FILL);
        }
    }
}
