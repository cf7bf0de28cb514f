/*
 * Runs a purchase query on connection: it reads in-app purchases synchronously from the client.
 * The response code and list go, with the stored callback, to the manager's onPurchasesQueried. On
 * connection failure, the error code goes there with a null list instead.
 */
package com.daltedex.billing.purchase;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.daltedex.billing.purchase.callback.InventoryCallback;

/**
 * Asks the client for the in-app purchases the user owns and hands them to the manager.
 */
class QueryPurchasesAction implements ConnectionCallback {
    private final BillingManager manager;
    private final InventoryCallback callback;

    QueryPurchasesAction(BillingManager manager, InventoryCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onConnected() {
        // A null client returns before onPurchasesQueried, so the callback is never reached.
        if (manager.billingClient == null) {
            return;
        }
        Purchase.PurchasesResult result = manager.billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        manager.onPurchasesQueried(result.getResponseCode(), result.getPurchasesList(), callback);
    }

    @Override
    public void onConnectionFailed(int errorCode) {
        manager.onPurchasesQueried(errorCode, null, callback);
    }
}
