/*
 * Gathers a purchase's sku, order id and time from a billing-client Purchase through copyFrom, and
 * an MCC through setMcc, then prints all four on one line in toString.
 */
package com.daltedex.billing.bean;

import com.android.billingclient.api.Purchase;

/**
 * A completed purchase as the tracker records it, with the carrier's MCC.
 */
public class BiPurchase {
    private String sku;
    private String orderId;
    private long purchaseTime;
    /**
     * Stays 0 and prints as mcc=0 until setMcc is called.
     */
    private int mcc;

    public void copyFrom(Purchase purchase) {
        sku = purchase.getSku();
        orderId = purchase.getOrderId();
        purchaseTime = purchase.getPurchaseTime();
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    @Override
    public String toString() {
        return "sku=" + sku + " orderId=" + orderId + " time=" + purchaseTime + " mcc=" + mcc;
    }
}
