package com.eldedor.android.mediation.impl.applovin;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.PopupMaterialLoaderType;

public class AppLovinPopupLoader extends LoadImpl {
    public AppLovinPopupLoader(int position, String placement) {
        super(position, placement);
    }

    private static HandlerThread thread;

    @Override
    public void requestMediation(final Context context, int count) {
        if (thread == null) {
            thread = new HandlerThread(getLoaderType().getName());
            thread.start();
        }
        Handler handler = new Handler(thread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                AppLovinSdk sdk = AppLovinSdk.getInstance(context);
                sdk.getSettings().setMuted(true);
                ApplovinSdkSetup.setUp();
                AppLovinSdk.getInstance(context).getAdService().loadNextAdForZoneId(mPlacement, new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd ad) {
                        AppLovinPopupMaterial material = new AppLovinPopupMaterial(ad);
                        onLoadSucceed(material);
                    }
                    @Override
                    public void failedToReceiveAd(int errorCode) {
                        onLoadFailed(errorCode);
                    }
                });
            }
        });
    }

    @Override
    public IMaterialLoaderType getLoaderType() {
        return PopupMaterialLoaderType.applovin;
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
