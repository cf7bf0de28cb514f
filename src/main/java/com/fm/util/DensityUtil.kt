/*
 * Converts dp to pixels with the application's display metrics, and reads the status bar height
 * from the system's dimension resource.
 */
package com.fm.util

import android.content.Context
import android.util.TypedValue
import com.daltedex.business.bbase

object DensityUtil {
    /**
     * The float result is truncated: 1.5 dp at density 1.5 gives 2.25 px, returned as 2.
     */
    fun dp2px(dpVal: Float): Int {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpVal,
                bbase.app().resources.displayMetrics
        ).toInt()
    }

    fun dp2pxFloat(dpVal: Float): Float {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpVal,
                bbase.app().resources.displayMetrics
        )
    }

    fun getStatusBarHeight(context: Context): Int {
        val result: Int
        val resourceId = context.resources.getIdentifier(
                "status_bar_height", "dimen", "android"
        )
        result = if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
        // When the resource is missing (id 0) or reports zero, the height falls back to 25 dp in
        // pixels.
        if (result <= 0) {
            return dp2px(25F)
        }
        return result
    }
}
