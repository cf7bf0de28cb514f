/*
 * Completes the manager's first connection. Once connected, it registers the state receiver and
 * hands lastResultCode to the listener, unless the client was released in the meantime. A failed
 * first connection is ignored here.
 */
package com.daltedex.billing.purchase;

import com.daltedex.billing.util.Logger;

class SetupListener implements ConnectionCallback {

    private BillingManager manager;

    SetupListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onConnected() {
        // Have we been disposed of in the meantime? If so, quit.
        if (manager.billingClient == null) {
            Logger.logDebug(BillingManager.TAG, "Setup successful. But BillingClient is null.");
            return;
        }
        Logger.logDebug(BillingManager.TAG, "Setup successful. Querying inventory.");

        manager.registerStateReceiver();
        if (manager.listener != null) {
            manager.listener.onSetupFinished(manager.lastResultCode);
        }
    }

    @Override
    public final void onConnectionFailed(final int errorCode) {
    }
}
