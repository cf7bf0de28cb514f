package com.eldedor.android.mediation.impl.applovin;

import android.content.Context;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.b.u;
import com.eldedor.android.mediation.impl.MediationInitializer;
import com.eldedor.android.mediation.impl.PopupMaterialImpl;

class AppLovinPopupMaterial extends PopupMaterialImpl {

    private com.applovin.b.a ad;

    AppLovinPopupMaterial(com.applovin.b.a ad) {
        this.ad = ad;
    }

    @Override
    public void showAsPopup() {
        final Context context = MediationInitializer.hostContext;
        com.applovin.adview.d appLovinInterstitialAdDialog = AppLovinInterstitialAd.a(u.c(context), context);
        appLovinInterstitialAdDialog.a(new com.applovin.b.c() {
            @Override
            public void adDisplayed(com.applovin.b.a appLovinAd) {
                onSSPShown();
            }

            @Override
            public void adHidden(com.applovin.b.a appLovinAd) {
                onClose();
            }
        });
        appLovinInterstitialAdDialog.a(new com.applovin.b.b() {
            @Override
            public void adClicked(com.applovin.b.a appLovinAd) {
                onClick();
            }
        });
        try {
            appLovinInterstitialAdDialog.a(ad);
        } catch (Exception e) {
            com.google.a.a.a.a.a.a.b(e);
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
