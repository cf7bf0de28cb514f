package com.daltedex.billing.purchase.callback;

import com.daltedex.billing.bean.PurchaseInfo;

import java.util.List;

/**
 * Receives the purchases owned by the user, with the result code of the query.
 */
public interface InventoryCallback {
    /**
     * resultCode is the billing client's response code, where 0 means OK.
     */
    void onResult(int resultCode, List<PurchaseInfo> purchases);
}
