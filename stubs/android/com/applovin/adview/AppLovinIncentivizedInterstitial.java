package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

/**
 * Stand-in for the AppLovin SDK, which no registry here serves: a rewarded video for a zone. No ad
 * ever fills: a preload fails and there is never an ad ready to show.
 */
public class AppLovinIncentivizedInterstitial {
    private final String zoneId;
    private final AppLovinSdk sdk;

    private AppLovinIncentivizedInterstitial(String zoneId, AppLovinSdk sdk) {
        this.zoneId = zoneId;
        this.sdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId, sdk);
    }

    public void preload(AppLovinAdLoadListener listener) {
        sdk.getAdService().loadNextAdForZoneId(zoneId, listener);
    }

    /**
     * Always false here, even after a preload, unlike the SDK.
     */
    public boolean isAdReadyToDisplay() {
        return false;
    }

    /**
     * Shows nothing and calls no listener, unlike the SDK.
     */
    public void show(Context context, AppLovinAdRewardListener rewardListener,
                     AppLovinAdVideoPlaybackListener playbackListener,
                     AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
    }
}
