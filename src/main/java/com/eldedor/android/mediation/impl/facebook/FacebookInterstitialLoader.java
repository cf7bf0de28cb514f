package com.eldedor.android.mediation.impl.facebook;

import android.content.Context;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkActivity;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.PopupMaterialLoaderType;

import daltedex.base.core.util.text.StringDecoder;

public class FacebookInterstitialLoader extends LoadImpl {
    private InterstitialAd interstitialAd;

    public FacebookInterstitialLoader(int position, String placement) {
        super(position, placement);
    }

    @Override
    public void requestMediation(Context context, int count) {
        interstitialAd = new InterstitialAd(context, mPlacement);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError error) {
                if (ad == interstitialAd && interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
                if (error != null) {
                    onLoadFailed(error.getErrorCode(), error.getErrorMessage());
                    recordErrorCode(StringDecoder.decode(""), error.getErrorCode());
                } else {
                    onLoadFailed("");
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                FacebookInterstitialMaterial material = buildMaterial();
                if (material != null) {
                    onLoadSucceed(material);
                } else {
                    onLoadFailed(StringDecoder.decode(""));
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public IMaterialLoaderType getLoaderType() {
        return PopupMaterialLoaderType.facebook;
    }

    @Override
    public int getSSPId() {
        return 2;
    }

    @Override
    public void onTimeOut() {
        interstitialAd.setAdListener(null);
        interstitialAd.destroy();
    }

    @Override
    public long getMaxTimeOutTime() {
        return timeOutMillis;
    }

    @Override
    public boolean supportTimeOut() {
        return true;
    }

    private FacebookInterstitialMaterial buildMaterial() {
        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
            return null;
        }

        final FacebookInterstitialMaterial material = new FacebookInterstitialMaterial(interstitialAd);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                material.onSSPShown();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                material.onClose();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                material.onClick();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        return material;
    }

    @Override
    public void startCTAActivity(Context context, Intent intent) {
        if (intent.getComponent() != null &&
                intent.getComponent().getClassName().equals(AudienceNetworkActivity.class.getName())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        super.startCTAActivity(context, intent);
    }

    private final static long timeOutMillis = 10000;
}
