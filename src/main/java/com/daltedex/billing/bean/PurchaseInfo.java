package com.daltedex.billing.bean;

/**
 * A purchase owned by the user, as read from the billing client's purchase.
 */
public class PurchaseInfo {
    public final String sku;
    public final String orderId;
    /**
     * This token is what consuming the purchase takes.
     */
    public final String purchaseToken;
    public final long purchaseTime;

    /**
     * All fields are final and are stored as given, nulls included.
     */
    public PurchaseInfo(String sku, String orderId, String purchaseToken, long purchaseTime) {
        this.sku = sku;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
    }
}
