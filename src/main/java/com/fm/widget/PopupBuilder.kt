/*
 * Inflates a layout into a wrap-content PopupWindow with a white background and shows it below an
 * anchor view. Callers can then attach click handlers to child views of the popup. contentView is
 * set only inside showAsDropDown, so setOnClick works only on a builder returned by that call.
 * Each handler gets the clicked view id and the window, so it can close the popup itself.
 */
package com.fm.widget

import android.support.annotation.LayoutRes
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.support.v4.view.ViewPager
import android.support.v4.widget.PopupWindowCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

class PopupBuilder {

    lateinit var window: PopupWindow
    private lateinit var contentView: View
    fun setOnClick(id: Int, l: (id: Int, win: PopupWindow) -> Unit): PopupBuilder {
        contentView.findViewById<View>(id).setOnClickListener {
            l(id, window)
        }
        return this
    }

    companion object {
        fun showAsDropDown(anchor: View,@LayoutRes idLayout: Int, xoff: Int=0, yoff: Int=0, gravity: Int=Gravity.START): PopupBuilder {
            val popupBuilder = PopupBuilder()
            popupBuilder.contentView = LayoutInflater.from(anchor.context).inflate(idLayout, null, false)

            // The final true makes the window focusable.
            popupBuilder.window = PopupWindow(popupBuilder.contentView,
                    ViewPager.LayoutParams.WRAP_CONTENT, ViewPager.LayoutParams.WRAP_CONTENT,true)
            popupBuilder.window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) popupBuilder.window.elevation = 30f
            popupBuilder.window.isOutsideTouchable = false
            // UNSPECIFIED specs give the content's natural size before it is shown, which the END
            // shift below needs.
            popupBuilder.contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

            // End-aligned popups are shifted left by their own width
            val endShift = if (Gravity.END == gravity) popupBuilder.contentView.measuredWidth else 0

            // For example, with gravity END, xoff 10 and a measured width of 200, the x offset
            // passed here is -190.
            PopupWindowCompat.showAsDropDown(popupBuilder.window, anchor,xoff-endShift, yoff,gravity)

            return popupBuilder
        }
    }

}
