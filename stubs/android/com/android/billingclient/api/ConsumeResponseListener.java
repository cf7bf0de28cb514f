package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing 1.x (see BillingClient): hears the answer of a consume request.
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
