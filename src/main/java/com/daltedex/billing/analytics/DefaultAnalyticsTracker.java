/*
 * Forwards analytics events to the analytics object that the BillingKit delegate supplies, and
 * logs each event at verbose level first. One shared tracker is created lazily in getInstance.
 * Each trackEvent overload looks up the delegate again on every call, so a delegate replaced later
 * receives the later events.
 */
package com.daltedex.billing.analytics;

import com.daltedex.billing.BillingKit;
import com.daltedex.billing.util.Logger;

import java.util.Map;

public class DefaultAnalyticsTracker implements AnalyticsTracker {

    private static final String TAG = DefaultAnalyticsTracker.class.getSimpleName();

    private static DefaultAnalyticsTracker instance;

    /**
     * The second null check runs inside the lock on the AnalyticsTracker class. It keeps a thread
     * that waited on that lock from building a second tracker after another thread already built
     * one.
     */
    public static DefaultAnalyticsTracker getInstance() {
        if (instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (instance == null) {
                    instance = new DefaultAnalyticsTracker();
                }
            }
        }
        return instance;
    }

    @Override
    public void trackEvent(String event) {
        Logger.logVerbose(TAG, event);
        BillingKit.getInstance().getDelegate().getAnalytics().trackEvent(event);
    }

    @Override
    public void trackEvent(String event, String args) {
        Logger.logVerbose(TAG, event + " , " + args);
        BillingKit.getInstance().getDelegate().getAnalytics().trackEvent(event, args);
    }

    @Override
    public void trackEvent(String event, Map args) {
        Logger.logVerbose(TAG, event + " , " + args);
        BillingKit.getInstance().getDelegate().getAnalytics().trackEvent(event, args);
    }
}
