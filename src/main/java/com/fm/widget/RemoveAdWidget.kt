/*
 * Shows a centered popup offering the "ad_remove" purchase and records usage events for it. The
 * same product id goes to BillingManager in init, in the purchase click and in destroy, so all
 * three must keep that string.
 */
package com.fm.widget

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.daltedex.business.bbase
import com.fm.manager.FMAnimateManager
import com.fm.manager.billing.BillingManager
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder

class RemoveAdWidget {

    fun init(){
        BillingManager.init("ad_remove")
    }

    /**
     * Each call inflates a new popup, and v only anchors the window for showAtLocation.
     */
    fun show(v: View, act: Activity) {
        val view = LayoutInflater.from(bbase.app()).inflate(R.layout.layout_remove_ads, null, false)
        val animateManager = FMAnimateManager()
        val window = animateManager.createPopupWindow(view, -1)
        window.showAtLocation(v, Gravity.CENTER, 0, 0)
        UsageRecorder.recordEvent("/APP/ADFREE_SHOW")
        val layout = view.findViewById<FrameLayout>(R.id.pay_botton)
        layout?.setOnClickListener {
            BillingManager.purchase(act, "ad_remove")
            UsageRecorder.recordEvent("/APP/ADFREE_CLICK")
            window.dismiss()
        }
    }

    fun destroy(){
        // The callback's Boolean picks whether the state event carries success or fail.
        BillingManager.destroy("ad_remove",{ it:Boolean ->
            if(it) UsageRecorder.recordEventWithValue("/APP/ADFREE_STATE","success")
            else UsageRecorder.recordEventWithValue("/APP/ADFREE_STATE","fail")
        })
    }
}
