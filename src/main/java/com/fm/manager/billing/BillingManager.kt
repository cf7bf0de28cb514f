package com.fm.manager.billing

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.daltedex.business.bbase
import com.fm.event.OnChangeGGStateEvent
import com.fm.util.SettingPref
import com.evrelia.common.app.CommonApplication
import com.evrelia.common.utils.LogUtils
import org.greenrobot.eventbus.EventBus

/**
 * The in-app products of the app, over the store's billing client: init connects and asks what
 * the user owns, purchase starts the store's flow, destroy reports whether the product is owned.
 * Owning "ad_remove" turns the ads off.
 */
object BillingManager : PurchasesUpdatedListener {
    private const val TG = "vz-BillingManager"

    private var client: BillingClient? = null
    private val skus = HashSet<String>()
    private val owned = HashSet<String>()

    fun init(sku: String) {
        skus.add(sku)
        val current = client
        if (current != null && current.isReady) {
            queryOwned()
            return
        }
        val newClient = current ?: BillingClient.newBuilder(bbase.app()).setListener(this).build()
        client = newClient
        newClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(responseCode: Int) {
                LogUtils.logDebug(TG, "setup finished $responseCode")
                if (responseCode == BillingClient.BillingResponse.OK) {
                    queryOwned()
                }
            }

            override fun onBillingServiceDisconnected() {
                LogUtils.logDebug(TG, "disconnected")
            }
        })
    }

    private fun queryOwned() {
        val result = client?.queryPurchases(BillingClient.SkuType.INAPP) ?: return
        if (result.responseCode == BillingClient.BillingResponse.OK) {
            onOwned(result.purchasesList)
        }
    }

    /**
     * Without a client (init not called or destroyed) nothing starts.
     */
    fun purchase(act: Activity, sku: String) {
        val params = BillingFlowParams.newBuilder().setSku(sku).setType(BillingClient.SkuType.INAPP).build()
        val code = client?.launchBillingFlow(act, params)
        LogUtils.logDebug(TG, "purchase $sku: $code")
    }

    override fun onPurchasesUpdated(responseCode: Int, purchases: List<Purchase>?) {
        if (responseCode == BillingClient.BillingResponse.OK) {
            onOwned(purchases)
        }
    }

    private fun onOwned(purchases: List<Purchase>?) {
        purchases?.forEach {
            if (skus.contains(it.sku) && owned.add(it.sku) && it.sku == CommonApplication.AD_REMOVE_KEY) {
                SettingPref.hasGG = false
                EventBus.getDefault().post(OnChangeGGStateEvent(false))
            }
        }
    }

    /**
     * Tells cb whether sku is owned, then lets it go; the connection ends with the last product.
     */
    fun destroy(sku: String, cb: (Boolean) -> Unit) {
        cb.invoke(owned.contains(sku))
        skus.remove(sku)
        if (skus.isEmpty()) {
            client?.endConnection()
            client = null
        }
    }
}
