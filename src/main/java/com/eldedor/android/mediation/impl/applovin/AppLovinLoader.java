package com.eldedor.android.mediation.impl.applovin;

import android.content.Context;

import com.applovin.b.u;
import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IncentiveMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;

public class AppLovinLoader extends LoadImpl {
    public AppLovinLoader(int position, String placement) {
        super(position, placement);
    }

    @Override
    public void requestMediation(final Context context, int count) {
        u sdk = u.c(context);
        sdk.c().c(true);
        ApplovinSdkSetup.setUp();
        final com.applovin.adview.c rewardedAd = com.applovin.adview.c.a(this.mPlacement, sdk);
        rewardedAd.a(new com.applovin.b.d() {
            @Override
            public void adReceived(com.applovin.b.a adAppLovinAd) {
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
