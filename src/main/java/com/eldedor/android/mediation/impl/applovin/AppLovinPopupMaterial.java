package com.eldedor.android.mediation.impl.applovin;

import android.content.Context;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;
import com.eldedor.android.mediation.impl.MediationInitializer;
import com.eldedor.android.mediation.impl.PopupMaterialImpl;

class AppLovinPopupMaterial extends PopupMaterialImpl {

    private AppLovinAd ad;

    AppLovinPopupMaterial(AppLovinAd ad) {
        this.ad = ad;
    }

    @Override
    public void showAsPopup() {
        final Context context = MediationInitializer.hostContext;
        AppLovinInterstitialAdDialog appLovinInterstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context), context);
        appLovinInterstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                onSSPShown();
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                onClose();
            }
        });
        appLovinInterstitialAdDialog.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                onClick();
            }
        });
        try {
            appLovinInterstitialAdDialog.showAndRender(ad);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getDefaultExpireTime() {
        return 86400000L;
    }

    @Override
    public void destroy() {

    }

    @Override
    public int getMaterialType() {
        return 28;
    }
}
