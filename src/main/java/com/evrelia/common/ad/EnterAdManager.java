/*
 * Loads and shows a popup ad on app entry, at most AdConfig.MAX_ENTER_COUNT_PER_DAY times per
 * calendar day. checkAndLoadEnterAd skips first launches and capped days, then asks the hades
 * manager whether it may load. It takes a cached popup or requests one, keeps it in popupMaterial
 * and hands it to the listener. showCachedPopup later shows that stored popup, wires click and
 * close listeners and raises the daily counter, and the close handler destroys and clears it. The
 * count and last show time are stored through SharedPrefsHelper.
 */
package com.evrelia.common.ad;

import android.text.format.DateUtils;

import com.daltedex.business.base.AccountConfig;
import com.daltedex.business.bbase;
import com.daltedex.business.func.hades.HadesManager;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;
import com.evrelia.common.pref.FirstLaunchPrefs;
import com.evrelia.common.pref.SharedPrefsHelper;
import com.evrelia.common.utils.DateFormatUtils;

public class EnterAdManager {
    /**
     * Same strings as AdConfig.KEY_ENTER_COUNT and AdConfig.KEY_ENTER_LAST_SHOW_TIME.
     */
    private static final String KEY_ENTER_COUNT_NAME = "ad_enter_count";
    private static final String KEY_LAST_SHOW_TIME_NAME = "ad_enter_last_show_time";

    /**
     * Static, so one id is shared by every instance; a value of 0 or less means it has not been
     * read yet.
     */
    private static int cachedAdId = 0;
    public final String logTag = "vz-t";
    /**
     * Set by checkAndLoadEnterAd, read by showCachedPopup, and set back to null when the popup
     * closes.
     */
    private IPopupMaterial popupMaterial;

    /**
     * On first use, reads the id from the first entry of the account's "others" material list and
     * caches it. If the id read is not positive, it is read again on every call.
     */
    private int getAdId() {
        if (cachedAdId <= 0) {
            AccountConfig.MaterialBean materialBean = bbase.account().getMaterial().getOthers().get(0);
            cachedAdId = materialBean.getDavinciId();
        }
        return cachedAdId;
    }

    /**
     * Returns early on first launch or once the daily cap is reached. Otherwise it records a
     * feature page view, and after a successful hades check records should-show and reuses a
     * cached popup or requests one. The listener runs only when a popup is available; token
     * failures, errors and failed requests are only logged.
     */
    public void checkAndLoadEnterAd(final EnterAdListener listener) {
        if (FirstLaunchPrefs.isFirstLaunch()) {
            bbase.log(logTag, "checkAndLoadEnterAd0 firstLaunch");
            return;
        }

        if (!canShowEnterAd()) {
            bbase.log(logTag, "checkAndLoadEnterAd1 canShow false");
            return;
        }

        final int adId = getAdId();
        bbase.usage().recordADFeaturePv(adId);
        bbase.hades().checkCanLoad(new HadesManager.OnCheckCanLoadCallBack() {
            @Override
            public void OnSuccess() {
                bbase.usage().recordADShouldShow(adId);
                popupMaterial = bbase.hades().fetchPopupMaterial(adId);
                // A cached popup is used at once and no request is sent.
                if (popupMaterial != null) {
                    bbase.log(logTag, "** show cached");
                    if (listener != null) {
                        listener.onPopupReady(popupMaterial, adId);
                    }
                    return;
                }

                //request material
                bbase.hades().requestMaterialBySourceName(adId, new LoadMaterialCallBack() {
                    @Override
                    public void onFinished() {
                        bbase.log(logTag, "** show request");
                        // Fetched again after the request finishes; if it is still null, the
                        // listener is never called.
                        popupMaterial = bbase.hades().fetchPopupMaterial(adId);

                        if (popupMaterial != null) {
                            if (listener != null) {
                                listener.onPopupReady(popupMaterial, adId);
                            }
                        }
                    }

                    @Override
                    public void onFailed() {
                        bbase.log(logTag, "onFailed");
                    }
                });
            }

            @Override
            public void OnTokenFail() {
                bbase.log(logTag, "OnTokenFail");
            }

            @Override
            public void OnError() {
                bbase.log(logTag, "OnError");
            }
        });
    }

    /**
     * @return true if there is a popup to show, else false.
     */
    public boolean showCachedPopup(final EnterAdCallback callback) {
        // Returns false when nothing was loaded or the ad id is not positive, and records nothing
        // in those cases.
        if (popupMaterial != null) {
            final int adId = getAdId();
            if(adId <= 0){
                return false;
            }

            // The shown event is recorded and callback.onShow runs before the popup is displayed.
            bbase.usage().recordADShown(adId);
            if (callback != null) {
                callback.onShow();
            }
            // Both listeners are attached before showAsPopup, so a click or close during display
            // reaches them.
            popupMaterial.setOnMaterialClickListener(new OnMaterialClickListener() {
                @Override
                public void onMaterialClick() {
                    if (callback != null) {
                        callback.onClick();
                    }
                    bbase.usage().recordADClick(adId);
                }
            });
            popupMaterial.setOnMaterialCloseListener(new OnMaterialCloseListener() {
                @Override
                public void onMaterialClose() {
                    if (callback != null) {
                        callback.onClose();
                    }
                    bbase.usage().recordADClose(adId);
                    // The material is released when the popup is closed, and not shown again.
                    bbase.hades().destroy(popupMaterial);
                    popupMaterial = null;
                }
            });
            popupMaterial.showAsPopup();
            // The show is counted here, whether or not the user later clicks.
            recordShowCount();

            return true;
        }

        return false;
    }

    /**
     * Allows a show when the last show was not today, or when today's count is below the cap.
     * Example: count 3 with the last show today gives false, count 3 with the last show yesterday
     * gives true, and count 2 today gives true.
     */
    public static boolean canShowEnterAd() {
        int currentShowCount = SharedPrefsHelper.getInstance().getInt(KEY_ENTER_COUNT_NAME, 0);
        long lastShowTime = SharedPrefsHelper.getInstance().getLong(KEY_LAST_SHOW_TIME_NAME, 0L);
        bbase.log(AdConfig.AD_TYPE, "** [ad_enter] current show count : " + currentShowCount
                + " last show time " + DateFormatUtils.formatTime(lastShowTime));
        if (!DateUtils.isToday(lastShowTime)) {
            return true;
        }


        if (currentShowCount < AdConfig.MAX_ENTER_COUNT_PER_DAY) {
            return true;
        }

        return false;
    }

    /**
     * Increments the count when the last show was today, and otherwise restarts it at 1, so a new
     * day resets the cap. Both branches store the current time as the last show time. Example: 2
     * today becomes 3, and 3 from yesterday becomes 1.
     */
    private void recordShowCount() {
        int currentShowCount = SharedPrefsHelper.getInstance().getInt(KEY_ENTER_COUNT_NAME, 0);
        long lastShowTime = SharedPrefsHelper.getInstance().getLong(KEY_LAST_SHOW_TIME_NAME, 0L);

        if (DateUtils.isToday(lastShowTime)) {
            SharedPrefsHelper.getInstance().putInt(KEY_ENTER_COUNT_NAME, currentShowCount + 1);
            SharedPrefsHelper.getInstance().putLong(KEY_LAST_SHOW_TIME_NAME, System.currentTimeMillis());
        } else {
            SharedPrefsHelper.getInstance().putInt(KEY_ENTER_COUNT_NAME, 1);
            SharedPrefsHelper.getInstance().putLong(KEY_LAST_SHOW_TIME_NAME, System.currentTimeMillis());
        }
    }

    public interface EnterAdListener {
        void onPopupReady(IPopupMaterial popupMaterial, int adId);
    }

    public interface EnterAdCallback {
        void onShow();

        void onClick();

        void onClose();
    }
}
