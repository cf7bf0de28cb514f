package com.eldedor.android.mediation.impl.applovin;

import android.content.Context;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IncentiveMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;

public class AppLovinLoader extends LoadImpl {
    public AppLovinLoader(int position, String placement) {
        super(position, placement);
    }

    @Override
    public void requestMediation(final Context context, int count) {
        AppLovinSdk sdk = AppLovinSdk.getInstance(context);
        sdk.getSettings().setMuted(true);
        ApplovinSdkSetup.setUp();
        final AppLovinIncentivizedInterstitial rewardedAd = AppLovinIncentivizedInterstitial.create(this.mPlacement, sdk);
        rewardedAd.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                AppLovinIncentiveMaterial material = new AppLovinIncentiveMaterial(rewardedAd);
                AppLovinLoader.this.onLoadSucceed(material);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                AppLovinLoader.this.onLoadFailed(errorCode);
            }
        });
    }

    @Override
    public IMaterialLoaderType getLoaderType() {
        return IncentiveMaterialLoaderType.applovin;
    }

    @Override
    public int getSSPId() {
        return 20;
    }

    @Override
    public void onTimeOut() {

    }

    @Override
    public long getMaxTimeOutTime() {
        return 0;
    }

    @Override
    public boolean supportTimeOut() {
        return false;
    }
}
