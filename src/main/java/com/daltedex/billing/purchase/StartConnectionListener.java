package com.daltedex.billing.purchase;

import com.android.billingclient.api.BillingClientStateListener;
import com.daltedex.billing.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Ends a connection attempt: on success the manager is connected, the starting action runs, then
 * the actions queued meanwhile; on failure the queue is dropped and the starting action is told.
 */
class StartConnectionListener implements BillingClientStateListener {
    private final BillingManager manager;
    private final ConnectionCallback callback;

    StartConnectionListener(BillingManager manager, ConnectionCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
        Logger.logDebug(BillingManager.TAG, "Setup finished. Response code: " + responseCode);
        if (responseCode != 0) {
            manager.onConnectFailed();
            callback.onConnectionFailed(responseCode);
            return;
        }
        // The state is 2 (connected) before any action runs.
        manager.setupState = 2;
        manager.lastResultCode = responseCode;
        // The starting action always runs before the actions that were queued.
        callback.onConnected();
        List<ConnectionCallback> pending;
        synchronized (manager.lock) {
            if (manager.pendingActions == null) {
                return;
            }
            // The queue is copied under the lock and run outside it. An action that queues another
            // then cannot change the list while it is being walked, and client calls run without
            // holding the lock.
            pending = new ArrayList<>(manager.pendingActions);
            manager.pendingActions.clear();
        }
        for (ConnectionCallback action : pending) {
            action.onConnected();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Logger.logWarn(BillingManager.TAG, "Billing service disconnected");
        // Only the state drops to 0. Nothing else is reset here.
        manager.setupState = 0;
    }
}
