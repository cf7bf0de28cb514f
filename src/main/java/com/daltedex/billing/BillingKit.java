/*
 * Exposes one instance, created up front, whose Config and Delegate are built with it and returned
 * unchanged by their getters, so every caller of getInstance sees the same two objects. None of
 * the three classes holds state that a method changes.
 */
package com.daltedex.billing;

import com.daltedex.billing.analytics.AnalyticsTracker;

import java.util.Map;

/**
 * The billing kit's settings: billing is enabled, debug logging is off, and its analytics send
 * nothing (no analytics service is reached from here).
 */
public class BillingKit {
    /**
     * Built when the class is initialised, so getInstance never returns null and never creates a
     * second instance.
     */
    private static final BillingKit INSTANCE = new BillingKit();

    private final Config config = new Config();
    private final Delegate delegate = new Delegate();

    public static BillingKit getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public Delegate getDelegate() {
        return delegate;
    }

    public boolean isDebugMode() {
        return false;
    }

    public static class Config {
        public boolean isBillingEnabled() {
            return true;
        }
    }

    public static class Delegate {
        /**
         * Each Delegate owns one such tracker, and getAnalytics hands out that same object on
         * every call.
         */
        private final AnalyticsTracker analytics = new AnalyticsTracker() {
            @Override
            public void trackEvent(String event) {
            }

            @Override
            public void trackEvent(String event, String args) {
            }

            @Override
            public void trackEvent(String event, Map args) {
            }
        };

        public AnalyticsTracker getAnalytics() {
            return analytics;
        }
    }
}
