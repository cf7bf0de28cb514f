package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Google Play Billing 1.x (see BillingClient): hears the answer of a details query.
 */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
