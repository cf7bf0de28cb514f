package com.eldedor.android.mediation.impl.facebook;

import android.content.Context;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkActivity;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdsManager;
import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.EmbeddedMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;

import daltedex.base.core.util.text.StringDecoder;

import java.util.ArrayList;

public class FacebookNativeLoader extends LoadImpl {
    private LoadStrategy strategy;

    public FacebookNativeLoader(int position, String placement) {
        super(position, placement);
    }

    @Override
    public void requestMediation(final Context context, int count) {
        if (count > 1) {
            strategy = new AdsManagerStrategy();
        } else {
            strategy = new NativeAdStrategy();
        }
        strategy.start(context, count);
    }

    @Override
    public IMaterialLoaderType getLoaderType() {
        return EmbeddedMaterialLoaderType.facebook;
    }

    @Override
    public int getSSPId() {
        return 2;
    }

    @Override
    public void onTimeOut() {
        strategy.release();
    }

    @Override
    public long getMaxTimeOutTime() {
        return timeOutMillis;
    }

    @Override
    public boolean supportTimeOut() {
        return true;
    }

    private FacebookNativeMaterial toMaterial(NativeAd ad) {
        if (ad == null || !ad.isAdLoaded()) {
            return null;
        }

        final FacebookNativeMaterial material = new FacebookNativeMaterial(ad);
        ad.setAdListener(new NativeAdListener() {
                             @Override
                             public void onAdClicked(Ad ad) {
                                 material.onClick();
                             }

                             @Override
                             public void onAdLoaded(Ad ad) {

                             }

                             @Override
                             public void onError(Ad ad, AdError adError) {

                             }

                             @Override
                             public void onLoggingImpression(Ad ad) {
                                 material.onSSPShown();
                             }

                             @Override
                             public void onMediaDownloaded(Ad ad) {

                             }
                         }
        );
        return material;
    }

    @Override
    public void startCTAActivity(Context context, Intent intent) {
        if (intent.getComponent() != null &&
                intent.getComponent().getClassName().equals(AudienceNetworkActivity.class.getName())) {
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        super.startCTAActivity(context, intent);
    }

    private abstract class LoadStrategy {
        void onLoaded() {
            deliver();
        }

        void onLoadError(AdError error) {
            if (error != null) {
                onLoadFailed(error.getErrorCode(), error.getErrorMessage());
            } else {
                onLoadFailed("");
            }
        }

        abstract void start(Context context, int count);
        abstract void deliver();
        abstract void release();
    }

    private class NativeAdStrategy extends LoadStrategy {
        private NativeAd nativeAd;

        @Override
        void start(Context context, int count) {
            nativeAd = new NativeAd(context, mPlacement);
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    onLoadError(error);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    onLoaded();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                }
            });
            try {
                nativeAd.loadAd();
            } catch (Exception e) {
                onLoadFailed(e.getClass().getSimpleName() + " " + e.getMessage());
            }
        }

        @Override
        void deliver() {
            if (nativeAd != null) {
                if (nativeAd.isAdLoaded()) {
                    FacebookNativeMaterial material = toMaterial(nativeAd);
                    onLoadSucceed(material);
                } else {
                    onLoadFailed(StringDecoder.decode(""));
                }
                try {
                    nativeAd.destroy();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                nativeAd = null;
            } else {
                onLoadFailed(StringDecoder.decode(""));
            }
            nativeAd = null;
        }

        @Override
        void release() {
            if (nativeAd != null) {
                try {
                    nativeAd.destroy();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                nativeAd = null;
            }
        }
    }

    private class AdsManagerStrategy extends LoadStrategy {
        private NativeAdsManager adsManager;

        @Override
        void start(Context context, int count) {
            adsManager = new NativeAdsManager(context, mPlacement, count);
            adsManager.setListener(new NativeAdsManager.Listener() {
                @Override
                public void onAdsLoaded() {
                    onLoaded();
                }

                @Override
                public void onAdError(AdError error) {
                    onLoadError(error);
                }


            });

            try {
                adsManager.loadAds();
            } catch (Exception e) {
                onLoadFailed(e.getClass().getSimpleName() + " " + e.getMessage());
            }
        }

        @Override
        void deliver() {
            if (adsManager != null) {
                int size = adsManager.getUniqueNativeAdCount();
                ArrayList<FacebookNativeMaterial> materials = new ArrayList<>();
                for (int i = 0; i < size; ++i) {
                    NativeAd nativeAd;
                    try {
                        nativeAd = adsManager.nextNativeAd();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                        break;
                    }
                    FacebookNativeMaterial material = toMaterial(nativeAd);
                    if (material != null) {
                        materials.add(material);
                    }
                }
                if (!materials.isEmpty()) {
                    onLoadSucceed(materials);
                } else {
                    onLoadFailed(StringDecoder.decode(""));
                }
            } else {
                onLoadFailed(StringDecoder.decode(""));
            }
        }

        @Override
        void release() {
            if (adsManager != null) {
                adsManager.setListener(null);
                adsManager = null;
            }
        }
    }

    private final static long timeOutMillis = 10000;
}
