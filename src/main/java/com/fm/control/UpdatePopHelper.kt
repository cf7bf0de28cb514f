/*
 * Shows a centred update prompt naming a version number while dimming the host activity's window
 * to 30% alpha. Dismissing the popup in any way restores full alpha through the dismiss listener.
 * The close icon simply dismisses it, while the update button opens the store page for the
 * activity's package and then dismisses.
 */
package com.fm.control

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.daltedex.business.bbase
import com.daltedex.business.utils.OtherUtils
import com.live.radio.pop.music.fm.free.R

class UpdatePopHelper(val activity: Activity,val anchor: View, val versionCode: Int) {


    private var window: PopupWindow? =null
    private val rootView = LayoutInflater.from(anchor.context).inflate(R.layout.update_pop_up,null,false)

    init {
        // The final true makes the popup focusable, so it takes input while it is shown.
        window = PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true)
        window?.isOutsideTouchable = false
    }
    fun showPop() {
        val iv_close = rootView.findViewById<ImageView>(R.id.iv_close)
        val tvVersion = rootView.findViewById<TextView>(R.id.tv_version)
        val tv_update = rootView.findViewById<TextView>(R.id.tv_update)
        val lp = activity.window.attributes
        // The same attributes object is kept by the dismiss listener, which sets alpha back to 1.0
        // on it.
        lp.alpha = 0.3f
        activity.window.attributes = lp
        // For example, a versionCode of 12 is formatted into the string resource as "V12".
        tvVersion.text = bbase.app().getString(R.string.version_was_release,"V$versionCode")
        window?.showAtLocation(anchor,Gravity.CENTER,0,0)

        // Listeners are attached after the popup is shown and are assigned again on each showPop
        // call.
        window?.setOnDismissListener {
            lp.alpha = 1.0f
            activity.window.attributes = lp
        }
        iv_close.setOnClickListener {
            if(window!!.isShowing) {
                dismissPop()
            }
        }
        tv_update.setOnClickListener {
            OtherUtils.startToStoreByPkg(bbase.app(),activity.packageName)
            dismissPop()
        }

    }
    fun dismissPop() {
        window?.dismiss()
    }
}
