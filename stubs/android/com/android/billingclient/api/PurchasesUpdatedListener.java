package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Google Play Billing 1.x (see BillingClient): hears the result of a purchase flow.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
