/*
 * Shows a centered feedback popup over an activity, dims the activity while it is up, and reports
 * which of two choices was tapped. The constructor inflates the layout and builds the popup once;
 * showPop wires the handlers, and the dismiss listener puts the alpha back. hasSelect is never
 * reset, so only one choice callback can fire per helper.
 */
package com.fm.control

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import com.live.radio.pop.music.fm.free.R

class FeedbackPopupHelper(val activity: Activity, val anchor: View) {

    private var window: PopupWindow? = null

    private var rootView: View = LayoutInflater.from(anchor.context).inflate(R.layout.feedback_pop_up,null,false)

    private var hasSelect:Boolean = false

    init {
        // The fourth argument makes the popup focusable, so it takes input focus while shown.
        window = PopupWindow(rootView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
        window?.run {
            isOutsideTouchable = false
        }
    }

    fun showPop(onClickFirst: () -> Unit,onClickSecond: () -> Unit) {
        val flFirst = rootView.findViewById<FrameLayout>(R.id.ll_first)
        val flSecond = rootView.findViewById<FrameLayout>(R.id.ll_second)
        val iv_close = rootView.findViewById<ImageView>(R.id.iv_close)
        // dim the activity while the popup is shown
        val lp = activity.window.attributes
        // An alpha of 0.3 dims the whole activity window behind the popup.
        lp.alpha = 0.3f
        activity.window.attributes = lp
        window?.showAtLocation(anchor,
                Gravity.CENTER, 0, 0)
        // Runs on every dismissal path (a choice, the close icon or anything else that dismisses),
        // so the activity alpha always returns to 1.0.
        window?.setOnDismissListener {
            lp.alpha = 1.0f
            activity.window.attributes = lp
        }
        flFirst.setOnClickListener {
            // Blocks double taps and a second choice from firing another callback.
            if(!hasSelect) {
                hasSelect = true
                flFirst.isPressed = true
                // Dismissing first restores the activity alpha before the caller's callback runs.
                dismissPop()
                onClickFirst.invoke()
            }
        }
        flSecond.setOnClickListener {
            if(!hasSelect) {
                hasSelect = true
                flSecond.isPressed = true
                dismissPop()
                onClickSecond.invoke()
            }
        }
        iv_close.setOnClickListener {
            if (window?.isShowing!!) {
                dismissPop()
            }
        }
    }

    fun dismissPop() {
        window?.dismiss()
    }
}
