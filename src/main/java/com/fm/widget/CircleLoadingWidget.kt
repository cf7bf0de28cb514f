package com.fm.widget

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView

/**
 * A loading circle: the image turns while it is shown.
 */
class CircleLoadingWidget(private val iv: ImageView) {

    fun show() {
        iv.visibility = View.VISIBLE
        // A running rotation is kept, so repeated show calls do not restart it from 0 degrees.
        if (iv.animation == null) {
            iv.startAnimation(createRotation())
        }
    }

    fun hide() {
        // Clearing leaves animation null, so the next show starts a fresh turn.
        iv.clearAnimation()
        iv.visibility = View.GONE
    }

    companion object {
        /** One turn a second, around the view's centre, until cleared. */
        fun createRotation(): Animation {
            return RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                duration = 1000
                repeatCount = Animation.INFINITE
                interpolator = LinearInterpolator()
            }
        }
    }
}
