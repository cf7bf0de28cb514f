package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing 1.x (see BillingClient): the details of a product, which the
 * stand-in never has.
 */
public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
