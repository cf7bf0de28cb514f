/*
 * Wraps a Play Billing BillingClient so that purchases, sku-detail queries, consumption and
 * purchase listings can be requested at any time and run once the billing service is connected.
 * Each request is wrapped in a ConnectionCallback and passed to runWhenConnected. That method runs
 * the request at once when setupState is 2, queues it in pendingActions while a connection is
 * under way, and otherwise starts a connection with it. The constructor builds the client and
 * starts the first connection with a SetupListener. Package classes such as PurchaseFlow and
 * SetupListener read and write this manager's package-private fields directly.
 */
package com.daltedex.billing.purchase;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.daltedex.billing.BillingKit;
import com.daltedex.billing.analytics.DefaultAnalyticsTracker;
import com.daltedex.billing.annotation.StateDef;
import com.daltedex.billing.bean.BiPurchase;
import com.daltedex.billing.bean.PurchaseInfo;
import com.daltedex.billing.purchase.callback.InventoryCallback;
import com.daltedex.billing.util.CarrierUtils;
import com.daltedex.billing.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class BillingManager {

    static final String TAG = BillingManager.class.getSimpleName();

    /**
     * 0: not connected, 1: connecting, 2: connected
     */
    @StateDef
    int setupState = 0;

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor hands it to the client builder.
     */
    private com.android.billingclient.api.PurchasesUpdatedListener purchaseUpdateListener = new PurchaseUpdateListener(this);
    BillingListener listener;
    /**
     * A reference to BillingClient
     **/
    com.android.billingclient.api.BillingClient billingClient;
    /**
     * Actions waiting for the billing service to be connected.
     **/
    List<ConnectionCallback> pendingActions;

    Context context;

    String publicKey;
    /**
     * Set by launchPurchaseFlow before the flow runs, and reset to an empty string by PurchaseFlow
     * when the launch or the connection fails.
     */
    String pendingSku;
    /**
     * Stamped by PurchaseFlow when the flow actually starts, and reset to 0 when the launch
     * returns a nonzero code.
     */
    long purchaseStartTime;

    /**
     * Result code handed to the listener once setup succeeds.
     */
    int lastResultCode = -1;

    /**
     * Request code of the purchase
     */
    int purchaseRequestCode = 0;

    BroadcastReceiver stateReceiver;

    /**
     * Guards only pendingActions; setupState is read and written outside this lock.
     */
    final Object lock = new Object();

    /**
     * Static, so the counter is shared by every manager in the process and request codes keep
     * rising across instances.
     */
    static int purchaseCount = 0;

    public BillingManager(@android.support.annotation.NonNull Context context, String publicKey, BillingListener listener) {
        this.context = context;
        this.publicKey = publicKey;
        this.listener = listener;

        billingClient = com.android.billingclient.api.BillingClient.newBuilder(context)
                .setListener(purchaseUpdateListener)
                .build();
        Logger.logDebug(TAG, "Starting setup.");

        // Start setup. This is asynchronous and the specified listener will be called
        // once setup completes.
        startConnection(new SetupListener(BillingManager.this));
    }

    /**
     * Parses and delivers purchases only when the client still exists and the result code is 0.
     * The listener and then the callback receive the same parsed list. On any other result,
     * neither the listener nor the callback is called and only a warning is logged.
     */
    void onPurchasesQueried(int resultCode, List purchases, InventoryCallback callback) {
        if (billingClient != null && resultCode == 0) {
            Logger.logDebug(TAG, "Query inventory was successful.");
            List<PurchaseInfo> purchaseInfos = PurchaseParser.parse(purchases, publicKey, true);
            if (listener != null) {
                listener.onPurchasesQueried(resultCode, purchaseInfos);
            }
            if (callback != null) {
                callback.onResult(resultCode, purchaseInfos);
            }
        } else {
            Logger.logWarn(TAG, "Billing client was null or result code (" + resultCode + ") was bad - quitting");
        }
    }

    /**
     * Records nothing when billing is disabled in the kit config, when the purchase is null, or
     * when its JSON is empty. The mcc is 0 whenever CarrierUtils cannot read it.
     */
    void trackPurchase(com.android.billingclient.api.Purchase purchase) {
        if (isBillingEnabled() && purchase != null && !TextUtils.isEmpty(purchase.getOriginalJson())) {
            BiPurchase biPurchase = new BiPurchase();
            biPurchase.copyFrom(purchase);
            biPurchase.setMcc(CarrierUtils.getMcc(context));
            PurchaseTracker.getInstance().recordPurchase(biPurchase);
        }
    }

    /**
     * The receiver object is created once and reused, but it is registered again on every call;
     * SetupListener calls this after each successful connection.
     */
    void registerStateReceiver() {
        if (context != null) {
            if (stateReceiver == null) {
                stateReceiver = new StateReceiver(this);
            }
            IntentFilter intentFilter = new IntentFilter("action_query_waiting_sku_detail");
            context.registerReceiver(stateReceiver, intentFilter);
        }
    }

    public final void launchPurchaseFlow(final Activity activity, String itemId,
                                         ArrayList<String> oldSkuList,
                                         String itemType) {
        DefaultAnalyticsTracker.getInstance().trackEvent("Purchase_Clicked", itemId);
        final String sku = itemId;
        // Pre-increment, so with the counter at 0 the first purchase gets request code 1 and the
        // next gets 2.
        purchaseRequestCode = ++purchaseCount;
        PurchaseTracker.getInstance().trackPurchaseStart(itemId, itemType);
        pendingSku = itemId;
        runWhenConnected(new PurchaseFlow(this, sku, itemType, oldSkuList, activity));
    }

    public final void queryInventory(String skuType, List<String> moreSkus,
                                     com.android.billingclient.api.SkuDetailsResponseListener listener) {
        queryInventoryInternal(skuType, moreSkus, listener, false, false);
    }

    /**
     * Query sku details about the given list of skus.
     *
     * @param skuType   the type of sku, a.k.a item type.
     * @param moreSkus  list of skus
     * @param listener  callback after the query is finished.
     */
    final void queryInventoryInternal(final String skuType,
                                      final List<String> moreSkus,
                                      final com.android.billingclient.api.SkuDetailsResponseListener listener,
                                      final boolean isForSku1,
                                      final boolean startPaymentFlow) {
        // The public queryInventory passes false for both flags; PurchaseFlow passes isForSku1
        // true when it needs details for the sku being bought.
        ConnectionCallback queryRequest = new QueryInventoryAction(this, moreSkus, skuType,
                isForSku1, startPaymentFlow, listener);
        runWhenConnected(queryRequest);
    }

    public final void consumePurchase(final String purchaseToken,
                                      com.android.billingclient.api.ConsumeResponseListener listener) {
        runWhenConnected(new ConsumeAction(this, purchaseToken, listener));
    }

    /**
     * Query all the purchases in the user's account.
     *
     * @param callback purchases you requested.
     */
    public final void queryPurchases(final InventoryCallback callback) {
        runWhenConnected(new QueryPurchasesAction(this, callback));
    }

    /**
     * Checks if subscriptions are supported for current client
     *
     * @return true is subscriptions are supported, false otherwise.
     */
    public final boolean areSubscriptionsSupported() {
        // A response code of 0 means the feature is supported. This call goes straight to the
        // client without waiting for a connection.
        int responseCode = billingClient.isFeatureSupported("subscriptions");
        if (responseCode != 0) {
            Logger.logWarn(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == 0;
    }

    /**
     * Skipped while already connecting, since runWhenConnected queues requests instead in that
     * state. The state is set to 1 before the call so that requests made meanwhile are queued. If
     * startConnection throws, the state returns to 0, the queue is cleared and this callback is
     * told code 3.
     */
    private void startConnection(ConnectionCallback connectionCallback) {
        if (setupState != 1) {
            setupState = 1;
            try {
                billingClient.startConnection(new StartConnectionListener(this, connectionCallback));
            } catch (Exception e) {
                e.printStackTrace();
                onConnectFailed();
                connectionCallback.onConnectionFailed(3);
            }
        }
    }

    /**
     * Resetting to 0 makes the next request start a fresh connection. Queued actions are dropped
     * without being told of the failure.
     */
    final void onConnectFailed() {
        Logger.logWarn(TAG, "onConnectFailed");
        setupState = 0;
        synchronized (lock) {
            if (pendingActions != null) {
                pendingActions.clear();
            }
        }
    }

    /**
     * The queue is created lazily. Actions added here are handed on by code outside this class;
     * nothing in this class empties the queue except onConnectFailed.
     */
    private void runWhenConnected(ConnectionCallback connectionCallback) {
        if (isConnected()) {
            connectionCallback.onConnected();
        } else if (setupState == 1) {
            synchronized (lock) {
                if (pendingActions == null) {
                    pendingActions = new ArrayList<>();
                }
                pendingActions.add(connectionCallback);
            }
        } else {
            startConnection(connectionCallback);
        }
    }

    /**
     * Nulling the listener and the context means any callback that arrives later finds no listener
     * to notify.
     */
    public final void destroy() {
        Logger.logDebug(TAG, "Destroying the manager.");

        if (context != null && stateReceiver != null) {
            context.unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
        // The client is released and nulled only when billingClient.isReady() returns true; otherwise
        // the reference is kept.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
        context = null;
        listener = null;
    }

    /**
     * Static, and reads the kit config on every call, so a config change takes effect without
     * rebuilding the manager.
     */
    static boolean isBillingEnabled() {
        return BillingKit.getInstance().getConfig().isBillingEnabled();
    }

    public final boolean isConnected() {
        return setupState == 2;
    }

    @StateDef
    public final int getConnectionState() {
        return setupState;
    }

    /**
     * Tests only that the reference exists, not BillingClient.isReady().
     */
    public final boolean isClientReady() {
        return billingClient != null;
    }
}
