package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

/**
 * Stand-in for the AppLovin SDK, which no registry here serves: the interstitial dialog. No ad ever
 * fills, so there is none to render.
 */
public class AppLovinInterstitialAdDialog {
    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    /**
     * Renders nothing, unlike AppLovin's dialog.
     */
    public void showAndRender(AppLovinAd ad) {
    }
}
