package com.daltedex.billing.analytics;

import java.util.Map;

/**
 * Receives the billing events, with or without arguments.
 */
public interface AnalyticsTracker {
    void trackEvent(String event);

    void trackEvent(String event, String args);

    /**
     * The map is raw, so the types of its keys and values are not checked.
     */
    void trackEvent(String event, Map args);
}
