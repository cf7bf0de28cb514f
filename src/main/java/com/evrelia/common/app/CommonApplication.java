/*
 * Runs the app's startup work once, in the main process only. onCreate calls initOnMainProcess,
 * which does nothing unless the current process name equals the package name. In the main process
 * it first opens the "sp_common" preferences. It then records a start timestamp if the settings
 * have no entry for the current version, initialises the privacy wrapper and then the SDKs,
 * passing itself as both application and config. Last, it calls onAfterInit, a hook subclasses may
 * override. Subclasses must supply the notification icon resource.
 */
package com.evrelia.common.app;

import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.Log;

import com.daltedex.business.base.BBaseDaemonApplication;
import com.daltedex.business.bbase;
import com.daltedex.business.config.IBConfig;
import com.daltedex.business.utils.Utils;
import com.daltedex.privacywrapper.GdprWrapper;
import com.fm.manager.AppInitTimeMgr;
import com.fm.util.SettingPref;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evrelia.common.pref.SharedPrefsHelper;

/**
 * Common application which contains all the actions required on application start
 */
public abstract class CommonApplication extends BBaseDaemonApplication implements IBConfig {
    private static final String TAG = "vz-CommonApp";

    public static final String AD_REMOVE_KEY = "ad_remove";
    public static final String PUBLIC_KEY_DATA = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkyS8SIq2vqrywpUe+EMLiaka+7NsFPxJgI/oZ/+40bLdOOEiCLho6jFK+TD+WVWbrHzYwvZI5pSpj2KgeGB/KFnUgYzmB2YUtre3uE9uN44IzRu1OYFGa+p7nYvYAjUsFj10WhIHsGIEiewMtK7aYJrMI6LYO30yvv6neQpV44JAXduNSadUPS5Mfmc9qmFeHKhloWD+Y2x6YWXKGwROHMdh/1MI21qEt0O36oH3xuC+s37KY3JOUzXpx7NTuYG5OTzMvyWQ6w+IfWtjjYu7vBZxaMrpJ8eSE6HiiylttSHuNiNgvXMBo/R3VFfvv/qWIjY2ZbZlUhdZV7MnpNGOwQIDAQAB";

    /**
     * Stays 0 unless the main process starts with no stored current version; then it holds the
     * wall-clock milliseconds of that start.
     */
    public static long startTime = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        initOnMainProcess();
    }

    private void initOnMainProcess() {
        if (isMainProcess()) {
            // Must run before anything reads SharedPrefsHelper, which otherwise returns defaults
            // and drops writes.
            SharedPrefsHelper.getInstance().init(getApplicationContext(), "sp_common");
            if (!SettingPref.INSTANCE.containsCurrentVersion()) {
                startTime = System.currentTimeMillis();
            }
            GdprWrapper.Companion.getInstance(this).init();
            initSdks();

            onAfterInit();
        }
    }

    protected void onAfterInit() {
        // method for override
    }

    protected void logDebug(String message) {
        bbase.log(TAG, message);
    }

    /**
     * Surrounds the SDK setup with start and end timestamps in AppInitTimeMgr; the widget init
     * callbacks ignore both success and failure.
     */
    private void initSdks() {
        AppInitTimeMgr.INSTANCE.recordBBaseInitStartTime();
        //daltedex init part begin
        bbase.Ext.initBBaseApp(this, this);
        Log.e(TAG, "bbase.debug2 : " + bbase.isDebug());
        bbase.fpush().setNotificationIcon(getNotificationIconRes());
        bbase.Ext.initBBaseWidgets(new bbase.OnBBaseInitOKCallBack() {
            @Override
            public void initSuccess() {
            }

            @Override
            public void initFail() {
            }
        });

        FirebaseAnalytics.getInstance(this);

        //bbase_end
        AppInitTimeMgr.INSTANCE.recordBBaseInitEndTime();
    }

    protected boolean isMainProcess() {
        String processName = Utils.getProcessName(this, android.os.Process.myPid());
        // A null or empty process name counts as not main, so init is skipped when the name can't
        // be read.
        return !TextUtils.isEmpty(processName) && processName.equals(getPackageName());
    }

    @DrawableRes
    protected abstract int getNotificationIconRes();
}
