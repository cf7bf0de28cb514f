package com.fm.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.support.v4.content.ContextCompat
import android.widget.ImageView

/**
 * Plays a frame animation (an animation-list drawable) in an ImageView, drawn at the given alpha.
 */
class FrameAnimWidget(context: Context, private val iv: ImageView, animRes: Int, alpha: Float) {

    /**
     * Null when animRes is not an animation-list; start and stop then do nothing.
     */
    private val anim: AnimationDrawable? = ContextCompat.getDrawable(context, animRes) as? AnimationDrawable

    init {
        iv.setImageDrawable(anim)
        iv.alpha = alpha
    }

    fun startAnim() {
        anim?.let {
            if (!it.isRunning) it.start()
        }
    }

    fun stopAnim() {
        anim?.let {
            it.stop()
            // Rewinds to the first frame, so a stopped animation shows its start, not the frame it
            // stopped on.
            it.selectDrawable(0)
        }
    }
}
