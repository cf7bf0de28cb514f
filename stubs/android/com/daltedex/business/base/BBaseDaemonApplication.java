package com.daltedex.business.base;

import android.app.Application;
import android.content.Context;

import com.daltedex.business.bbase;
import com.daltedex.business.config.IBConfig;

/**
 * Stand-in for the business SDK's Application base, which can't be had. It makes the running
 * Application (and, when the host implements IBConfig, its config) what bbase hands out, from the
 * moment the base context is attached.
 */
public class BBaseDaemonApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        bbase.Ext.initBBaseApp(this, this instanceof IBConfig ? (IBConfig) this : null);
    }
}
