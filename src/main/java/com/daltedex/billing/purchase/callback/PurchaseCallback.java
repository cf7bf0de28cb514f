/*
 * Receives the outcome of a purchase as a result code and the sku it concerns.
 */
package com.daltedex.billing.purchase.callback;

public interface PurchaseCallback {
    void onResult(int resultCode, String skuId);
}
