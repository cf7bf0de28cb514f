package com.daltedex.billing.purchase;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Ends the purchase flow in progress: each purchase made is tracked, and the listener hears the
 * pending sku with success only when the client answered OK with purchases.
 */
class PurchaseUpdateListener implements PurchasesUpdatedListener {
    private final BillingManager manager;

    PurchaseUpdateListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // An OK code with a null or empty list still counts as a failure.
        boolean success = responseCode == 0 && purchases != null && !purchases.isEmpty();
        if (success) {
            for (Purchase purchase : purchases) {
                manager.trackPurchase(purchase);
            }
        }
        // The pending sku is cleared on every answer, success or not, so a later flow cannot
        // report a stale sku.
        String sku = manager.pendingSku;
        manager.pendingSku = "";
        if (manager.listener != null) {
            manager.listener.onPurchaseResult(responseCode, sku, success);
        }
    }
}
