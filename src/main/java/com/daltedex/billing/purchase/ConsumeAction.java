/*
 * Queues a consume request on the manager's connection. Once connected, it passes the stored token
 * and listener to the client's consumeAsync. If connecting fails, it hands the error code and the
 * same token to the listener instead.
 */
package com.daltedex.billing.purchase;

import com.android.billingclient.api.ConsumeResponseListener;

/**
 * Consumes a purchase by its token; the listener hears the answer, or the connection failure.
 */
class ConsumeAction implements ConnectionCallback {
    private final BillingManager manager;
    private final String purchaseToken;
    private final ConsumeResponseListener listener;

    ConsumeAction(BillingManager manager, String purchaseToken, ConsumeResponseListener listener) {
        this.manager = manager;
        this.purchaseToken = purchaseToken;
        this.listener = listener;
    }

    @Override
    public void onConnected() {
        // With a null client nothing is sent, and the listener never hears back.
        if (manager.billingClient != null) {
            manager.billingClient.consumeAsync(purchaseToken, listener);
        }
    }

    @Override
    public void onConnectionFailed(int errorCode) {
        if (listener != null) {
            listener.onConsumeResponse(errorCode, purchaseToken);
        }
    }
}
