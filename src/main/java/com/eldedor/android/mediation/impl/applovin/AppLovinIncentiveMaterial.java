package com.eldedor.android.mediation.impl.applovin;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.eldedor.android.mediation.impl.IncentiveMaterialImpl;

import daltedex.base.core.util.text.StringDecoder;

import java.util.Map;

public class AppLovinIncentiveMaterial extends IncentiveMaterialImpl {
    private AppLovinIncentivizedInterstitial ad;
    AppLovinIncentiveMaterial(AppLovinIncentivizedInterstitial ad) {
        this.ad = ad;
    }

    @Override
    public boolean show(Context context) {
        if (ad.isAdReadyToDisplay()) {
            ad.show(context.getApplicationContext(), new AppLovinAdRewardListener() {
                        @Override
                        public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
                            String amount = map.get(StringDecoder.decode(""));
                            float value = 0;
                            if (!TextUtils.isEmpty(amount)) {
                                try {
                                    value = Float.parseFloat(amount);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            String currencyType = map.get(StringDecoder.decode(""));
                            onRewarded(value, currencyType);
                        }

                        @Override
                        public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {

                        }

                        @Override
                        public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {
                            onDismiss();
                        }

                        @Override
                        public void validationRequestFailed(AppLovinAd appLovinAd, int i) {

                        }

                        @Override
                        public void userDeclinedToViewAd(AppLovinAd ad) {
                            onDismiss();
                        }
                    }, null, new AppLovinAdDisplayListener() {
                        @Override
                        public void adDisplayed(AppLovinAd appLovinAd) {
                            onSSPShown();
                        }

                        @Override
                        public void adHidden(AppLovinAd appLovinAd) {
                            onClose();
                        }
                    },
                    new AppLovinAdClickListener() {
                        @Override
                        public void adClicked(AppLovinAd appLovinAd) {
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
