package com.daltedex.business.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.daltedex.business.bbase;
import com.daltedex.business.config.IBConfig;

/**
 * Stand-in for the business SDK's Application base, which can't be had. It makes the running
 * Application (and, when the host implements IBConfig, its config) what bbase hands out, from the
 * moment the base context is attached. It does the SDK daemon's part: from the app's start it calls
 * the host config's getBBasePolling().pollingAction() once a minute on the main looper.
 */
public class BBaseDaemonApplication extends Application {
    private static final long POLLING_INTERVAL_MILLIS = 60 * 1000;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        bbase.Ext.initBBaseApp(this, this instanceof IBConfig ? (IBConfig) this : null);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (bbase.ibc() != null && bbase.ibc().getBBasePolling() != null) {
                    bbase.ibc().getBBasePolling().pollingAction();
                }
                handler.postDelayed(this, POLLING_INTERVAL_MILLIS);
            }
        });
    }
}
