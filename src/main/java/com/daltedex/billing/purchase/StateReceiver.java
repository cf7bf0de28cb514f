/*
 * Receiver bound to one manager. On each broadcast it reads the manager's pending sku, and if a
 * sku is set and the client is ready, asks the manager to query details for that single in-app
 * sku.
 */
package com.daltedex.billing.purchase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;

import java.util.Collections;

/**
 * On "action_query_waiting_sku_detail", queries the details of the sku whose purchase is pending.
 */
class StateReceiver extends BroadcastReceiver {
    private final BillingManager manager;

    StateReceiver(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String sku = manager.pendingSku;
        if (!TextUtils.isEmpty(sku) && manager.isClientReady()) {
            manager.queryInventoryInternal(BillingClient.SkuType.INAPP, Collections.singletonList(sku),
                    null, true, false);
        }
    }
}
