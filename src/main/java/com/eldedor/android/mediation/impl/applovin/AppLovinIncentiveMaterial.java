package com.eldedor.android.mediation.impl.applovin;

import android.content.Context;
import android.text.TextUtils;

import com.eldedor.android.mediation.impl.IncentiveMaterialImpl;

import daltedex.base.core.util.text.StringDecoder;

import java.util.Map;

public class AppLovinIncentiveMaterial extends IncentiveMaterialImpl {
    private com.applovin.adview.c ad;
    AppLovinIncentiveMaterial(com.applovin.adview.c ad) {
        this.ad = ad;
    }

    @Override
    public boolean show(Context context) {
        if (ad.b()) {
            ad.a(context.getApplicationContext(), new com.applovin.b.e() {
                        @Override
                        public void userRewardVerified(com.applovin.b.a appLovinAd, Map<String, String> map) {
                            String amount = map.get(StringDecoder.decode(""));
                            float value = 0;
                            if (!TextUtils.isEmpty(amount)) {
                                try {
                                    value = Float.parseFloat(amount);
                                } catch (NumberFormatException e) {
                                    com.google.a.a.a.a.a.a.b(e);
                                }
                            }
                            String currencyType = map.get(StringDecoder.decode(""));
                            onRewarded(value, currencyType);
                        }

                        @Override
                        public void userOverQuota(com.applovin.b.a appLovinAd, Map<String, String> map) {

                        }

                        @Override
                        public void userRewardRejected(com.applovin.b.a appLovinAd, Map<String, String> map) {
                            onDismiss();
                        }

                        @Override
                        public void validationRequestFailed(com.applovin.b.a appLovinAd, int i) {

                        }

                        @Override
                        public void userDeclinedToViewAd(com.applovin.b.a ad) {
                            onDismiss();
                        }
                    }, null, new com.applovin.b.c() {
                        @Override
                        public void adDisplayed(com.applovin.b.a appLovinAd) {
                            onSSPShown();
                        }

                        @Override
                        public void adHidden(com.applovin.b.a appLovinAd) {
                            onClose();
                        }
                    },
                    new com.applovin.b.b() {
                        @Override
                        public void adClicked(com.applovin.b.a appLovinAd) {
                            onClick();
                        }
                    });
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public int getMaterialType() {
        return 29;
    }
}
