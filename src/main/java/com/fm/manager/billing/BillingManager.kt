package com.fm.manager.billing

import android.app.Activity
import com.daltedex.billing.bean.PurchaseInfo
import com.daltedex.billing.purchase.BillingListener
import com.daltedex.business.bbase
import com.fm.event.OnChangeGGStateEvent
import com.fm.util.SettingPref
import com.evrelia.common.app.CommonApplication
import com.evrelia.common.utils.LogUtils
import org.greenrobot.eventbus.EventBus
import com.daltedex.billing.purchase.BillingManager as StoreBilling

/**
 * The app's in-app products, over the billing kit's manager: init connects and asks what the user
 * owns (only purchases signed with the app's public key count), purchase starts the store's flow,
 * destroy reports whether the product is owned. Owning "ad_remove" turns the ads off.
 */
object BillingManager {
    private const val TG = "vz-BillingManager"
    private const val ITEM_TYPE_INAPP = "inapp"

    private var store: StoreBilling? = null
    /**
     * skus holds the products with a live init, and owned holds those found owned. One store
     * connection serves them all.
     */
    private val skus = HashSet<String>()
    private val owned = HashSet<String>()

    private val listener = object : BillingListener {
        override fun onSetupFinished(resultCode: Int) {
            // Purchases are asked for only once the connection is set up.
            store?.queryPurchases(null)
        }

        override fun onPurchasesQueried(resultCode: Int, purchases: List<PurchaseInfo>?) {
            // 0 is the success code. Any other result leaves owned unchanged.
            if (resultCode == 0) {
                purchases?.forEach { onOwned(it.sku) }
            }
        }

        /**
         * A finished purchase is taken only once the query has found it with a valid signature.
         */
        override fun onPurchaseResult(resultCode: Int, sku: String?, success: Boolean) {
            LogUtils.logDebug(TG, "purchase $sku: $resultCode $success")
            if (success) {
                store?.queryPurchases(null)
            }
        }
    }

    fun init(sku: String) {
        // skus is a set, so two inits of one sku are let go by a single destroy.
        skus.add(sku)
        val current = store
        if (current == null) {
            store = StoreBilling(bbase.app(), CommonApplication.PUBLIC_KEY_DATA, listener)
        } else {
            // Already connected: querying again finds whether the new sku is owned.
            current.queryPurchases(null)
        }
    }

    /**
     * Without init (or after the last destroy) nothing starts.
     */
    fun purchase(act: Activity, sku: String) {
        store?.launchPurchaseFlow(act, sku, null, ITEM_TYPE_INAPP)
    }

    private fun onOwned(sku: String?) {
        // owned.add is false for a sku seen before, so the ads-off event is posted at most once.
        // Skus not in skus are ignored.
        if (sku != null && skus.contains(sku) && owned.add(sku) && sku == CommonApplication.AD_REMOVE_KEY) {
            SettingPref.hasGG = false
            EventBus.getDefault().post(OnChangeGGStateEvent(false))
        }
    }

    /**
     * Tells cb whether sku is owned, then lets it go; the connection ends with the last product.
     */
    fun destroy(sku: String, cb: (Boolean) -> Unit) {
        // cb gets what is known now. A query still running does not count.
        cb.invoke(owned.contains(sku))
        skus.remove(sku)
        if (skus.isEmpty()) {
            store?.destroy()
            store = null
        }
    }
}
