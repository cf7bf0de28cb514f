package com.daltedex.billing.purchase;

/**
 * An action that needs the billing service: run once connected, or told that connecting failed.
 */
interface ConnectionCallback {
    void onConnected();

    /**
     * When the connection listener calls this, errorCode is the non-zero setup response code.
     */
    void onConnectionFailed(int errorCode);
}
