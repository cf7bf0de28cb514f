/*
 * Runs a sku-details query once the manager's billing client is connected, built from the stored
 * sku list and type. The returned details go into the PurchaseTracker cache only when isForSku1 is
 * set, the code is 0 and the list is non-null. The same code and list are then forwarded
 * unchanged.
 */
package com.daltedex.billing.purchase;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/**
 * Queries the details of the given skus; for a purchase's own sku (isForSku1) they are kept by the
 * tracker. The caller's listener, if any, hears the answer.
 */
class QueryInventoryAction implements ConnectionCallback {
    private final BillingManager manager;
    private final List<String> skus;
    private final String skuType;
    private final boolean isForSku1;
    private final SkuDetailsResponseListener listener;

    QueryInventoryAction(BillingManager manager, List<String> skus, String skuType, boolean isForSku1,
                         boolean startPaymentFlow, SkuDetailsResponseListener listener) {
        this.manager = manager;
        this.skus = skus;
        this.skuType = skuType;
        this.isForSku1 = isForSku1;
        this.listener = listener;
    }

    @Override
    public void onConnected() {
        // With no client the query is skipped, and the listener is never called.
        if (manager.billingClient == null) {
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(skuType).build();
        manager.billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> details) {
                // Caching runs before the listener, so a listener that calls hasSkuDetails already
                // sees the new entries. A non-zero code caches nothing.
                if (isForSku1 && responseCode == 0 && details != null) {
                    for (SkuDetails detail : details) {
                        PurchaseTracker.getInstance().putSkuDetails(detail);
                    }
                }
                if (listener != null) {
                    listener.onSkuDetailsResponse(responseCode, details);
                }
            }
        });
    }

    @Override
    public void onConnectionFailed(int errorCode) {
        // Here the listener gets the connection error code with a null details list, so it must
        // cope with null.
        if (listener != null) {
            listener.onSkuDetailsResponse(errorCode, null);
        }
    }
}
