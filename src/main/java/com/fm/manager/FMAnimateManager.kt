package com.fm.manager

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow

/**
 * The animations around the collect button and its tips: the collect bounce, the pulse of the
 * icon under a tip, tip panels sliding up and down, and the pop-up windows the tips live in.
 */
class FMAnimateManager {
    /**
     * Non-null exactly while a collect bounce runs: its end listener clears it, and isAnimating
     * reads it.
     */
    private var collectAnimator: Animator? = null
    private var pulseAnimator: Animator? = null
    /**
     * Kept so reset can put the scale back to 1, since cancelling the pulse leaves the view at
     * whatever size it had reached.
     */
    private var attachedView: View? = null

    /**
     * A pop-up around view that closes on a touch outside it. width is a size in pixels or
     * ViewGroup.LayoutParams.WRAP_CONTENT / MATCH_PARENT (-1).
     */
    fun createPopupWindow(view: View, width: Int = ViewGroup.LayoutParams.WRAP_CONTENT): PopupWindow {
        // The last argument makes the window focusable, so it takes touches and back presses.
        // Height always wraps the content.
        val window = PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        window.isOutsideTouchable = true
        // A non-null background lets a touch outside close the window. The drawable itself is
        // invisible.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return window
    }

    /**
     * Pulses view until reset, to point at it while a tip about it is shown.
     */
    fun attachTo(view: View) {
        // Stops the pulse on any previous view first, so only one view pulses at a time and that
        // view returns to full size.
        reset()
        attachedView = view
        pulseAnimator = AnimatorSet().apply {
            playTogether(pulse(view, "scaleX"), pulse(view, "scaleY"))
            start()
        }
    }

    private fun pulse(view: View, property: String): Animator {
        // Goes from 1 to 1.2 and back in 800 ms and repeats forever. Only the cancel in reset
        // stops it.
        return ObjectAnimator.ofFloat(view, property, 1f, 1.2f, 1f).apply {
            duration = DURATION_PULSE
            repeatCount = ValueAnimator.INFINITE
        }
    }

    /** Stops the pulse and puts the icon back to its size. */
    fun reset() {
        pulseAnimator?.cancel()
        pulseAnimator = null
        attachedView?.scaleX = 1f
        attachedView?.scaleY = 1f
        attachedView = null
    }

    /**
     * Shows view and slides it up into place from offset pixels below (its own height by
     * default).
     */
    fun moveUpView(view: View?, offset: Int = -1) {
        if (view == null) {
            return
        }
        view.visibility = View.VISIBLE
        // A negative offset (the default -1) means the view's height. Before the first layout the
        // height is 0, so nothing slides.
        val from = if (offset >= 0) offset else view.height
        view.animate().cancel()
        view.translationY = from.toFloat()
        // setListener(null) drops a hide listener that the view's shared animator would otherwise
        // keep and run when this slide ends.
        view.animate().translationY(0f).setDuration(DURATION_MOVE).setListener(null).start()
    }

    /** Slides view down by its height; it stays visible. */
    fun moveDownView(view: View) {
        view.animate().cancel()
        // The listener is cleared for the same reason: a hide listener left on the animator would
        // set the view GONE.
        view.animate().translationY(view.height.toFloat()).setDuration(DURATION_MOVE).setListener(null).start()
    }

    /** Slides view down by its height and then hides it. */
    fun hideView(view: View?) {
        if (view == null) {
            return
        }
        view.animate().cancel()
        view.animate().translationY(view.height.toFloat()).setDuration(DURATION_MOVE)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // The view's animator is shared by later slides, so the listener is
                        // removed before it can fire on them.
                        view.animate().setListener(null)
                        view.visibility = View.GONE
                    }
                }).start()
    }

    /**
     * The collect bounce of iv; finish runs when it ends (not when it is cancelled by destroy).
     */
    fun playAnimation(iv: ImageView, finish: Runnable) {
        collectAnimator?.cancel()
        val set = AnimatorSet()
        set.playTogether(
                ObjectAnimator.ofFloat(iv, "scaleX", 1f, 1.4f, 1f),
                ObjectAnimator.ofFloat(iv, "scaleY", 1f, 1.4f, 1f))
        set.duration = DURATION_COLLECT
        set.addListener(object : AnimatorListenerAdapter() {
            // onAnimationEnd follows onAnimationCancel, so this flag tells the two endings apart.
            private var cancelled = false

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                collectAnimator = null
                if (!cancelled) {
                    finish.run()
                }
            }
        })
        // This is assigned only after the old bounce's end listener has cleared the field, so
        // isAnimating stays true for the new bounce.
        collectAnimator = set
        set.start()
    }

    fun isAnimating(): Boolean = collectAnimator != null

    fun destroy() {
        // Cancels the bounce without running its finish, then stops the pulse.
        collectAnimator?.cancel()
        collectAnimator = null
        reset()
    }

    companion object {
        private const val DURATION_COLLECT = 400L
        private const val DURATION_PULSE = 800L
        private const val DURATION_MOVE = 300L
    }
}
