package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing 1.x (see BillingClient): the connection callback.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
