package com.daltedex.billing.purchase;

import com.daltedex.billing.bean.PurchaseInfo;

import java.util.List;

/**
 * Hears the setup, the purchases queried and the result of each purchase flow.
 */
public interface BillingListener {
    void onSetupFinished(int resultCode);

    void onPurchasesQueried(int resultCode, List<PurchaseInfo> purchases);

    /**
     * The sku is the one that was pending when the flow ended, and it may be empty.
     */
    void onPurchaseResult(int resultCode, String sku, boolean success);
}
