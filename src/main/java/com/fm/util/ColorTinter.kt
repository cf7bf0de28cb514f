package com.fm.util

import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.ImageView

object ColorTinter {
    /**
     * Paints the icon of view in color; a null color leaves it as it is.
     */
    fun tint(view: ImageView, color: Int?) {
        if (color != null) {
            view.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * Gives view a background of pressedColor while it is pressed and normalColor otherwise.
     */
    fun applyPressedColor(pressedColor: Int, normalColor: Int, view: View) {
        val background = StateListDrawable()
        background.addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(pressedColor))
        background.addState(intArrayOf(), ColorDrawable(normalColor))
        view.background = background
    }
}
