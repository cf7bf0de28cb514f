/*
 * Runs one purchase request once the billing connection is up. It stamps the start time, asks for
 * sku details when PurchaseTracker has none for this sku, then launches the billing flow on the
 * given activity. A nonzero launch code or a failed connection clears the manager's pending sku
 * and reports an unsuccessful result to the listener.
 */
package com.daltedex.billing.purchase;

import android.app.Activity;

import com.daltedex.billing.util.Logger;

import java.util.ArrayList;
import java.util.List;

class PurchaseFlow implements ConnectionCallback {

    private BillingManager manager;
    private String sku;
    /**
     * Despite its name, this holds the item type: it is used as the sku type of the detail query
     * and in setType of the flow.
     */
    private String payload;
    private ArrayList oldSkus;
    private Activity activity;

    PurchaseFlow(BillingManager manager, String sku, String payload,
                 ArrayList oldSkus, Activity activity) {
        this.manager = manager;
        this.sku = sku;
        this.payload = payload;
        this.oldSkus = oldSkus;
        this.activity = activity;
    }

    @Override
    public final void onConnected() {
        manager.purchaseStartTime = System.currentTimeMillis();

        if (!PurchaseTracker.getInstance().hasSkuDetails(sku)) {
            // pending purchase details
            List<String> skuList = new ArrayList<>();
            skuList.add(sku);
            // The detail request passes no listener and isForSku1 true; the launch below is issued
            // straight after, in the same call.
            manager.queryInventoryInternal(payload, skuList, null, true, false);
        }

        Logger.logDebug(BillingManager.TAG, "Launching in-app purchase flow. Replace old SKU? " + (oldSkus != null));
        com.android.billingclient.api.BillingFlowParams params = com.android.billingclient.api.BillingFlowParams.newBuilder()
                .setSku(sku).setType(payload).setOldSkus(oldSkus).build();
        int code = manager.billingClient.launchBillingFlow(activity, params);
        Logger.logDebug(BillingManager.TAG, "initiatePurchaseFlow run: code " + code);
        if (code != 0) {
            manager.pendingSku = "";
            manager.purchaseStartTime = 0;
            if (manager.listener != null) {
                manager.listener.onPurchaseResult(code, sku, false);
            }
        }
    }

    @Override
    public final void onConnectionFailed(int errorCode) {
        manager.pendingSku = "";
        if (manager.listener != null) {
            // Always reports code 3, whatever errorCode the connection gave.
            manager.listener.onPurchaseResult(3, sku, false);
        }
    }

}
