/*
 * Keeps one process-wide cache of SkuDetails keyed by sku, plus two helpers that pass purchase
 * events to the DefaultAnalyticsTracker instance. Cache access is synchronized on the tracker,
 * while the two tracking methods touch no shared state.
 */
package com.daltedex.billing.purchase;

import com.android.billingclient.api.SkuDetails;
import com.daltedex.billing.analytics.DefaultAnalyticsTracker;
import com.daltedex.billing.bean.BiPurchase;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the sku details already queried and reports purchase starts and completed purchases to
 * the analytics tracker.
 */
class PurchaseTracker {
    private static final PurchaseTracker INSTANCE = new PurchaseTracker();

    private final Map<String, SkuDetails> skuDetails = new HashMap<>();

    static PurchaseTracker getInstance() {
        return INSTANCE;
    }

    synchronized boolean hasSkuDetails(String sku) {
        return skuDetails.containsKey(sku);
    }

    synchronized void putSkuDetails(SkuDetails details) {
        // A later details object for the same sku replaces the earlier one.
        skuDetails.put(details.getSku(), details);
    }

    void trackPurchaseStart(String sku, String skuType) {
        // Sku and type are joined by one space, e.g. "gold inapp".
        DefaultAnalyticsTracker.getInstance().trackEvent("Purchase_Start", sku + " " + skuType);
    }

    void recordPurchase(BiPurchase purchase) {
        DefaultAnalyticsTracker.getInstance().trackEvent("Purchase_Success", purchase.toString());
    }
}
