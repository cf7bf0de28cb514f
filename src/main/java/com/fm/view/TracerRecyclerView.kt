/*
 * Recomputes the visible positions after every scroll and layout by walking the attached children.
 * It keeps the last reported first and last values so the listener hears only changes, and
 * maxLastVisible keeps the deepest position for the detach report.
 */
package com.fm.view

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

/**
 * A RecyclerView that reports which items have been seen: the first completely visible and the
 * last visible adapter position whenever they change, and the deepest last visible position when
 * it leaves the window.
 */
class TracerRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RecyclerView(context, attrs, defStyleAttr) {

    interface TracerListener {
        fun onFirstCompletelyVisibleChanged(position: Int)
        fun onLastVisibleChanged(position: Int)
        fun onDetached(position: Int)
    }

    private var tracerListener: TracerListener? = null
    private var firstCompletelyVisible = NO_POSITION
    private var lastVisible = NO_POSITION
    private var maxLastVisible = NO_POSITION

    fun setTracerListener(l: TracerListener?) {
        tracerListener = l
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        trace()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        trace()
    }

    override fun onDetachedFromWindow() {
        // Nothing is reported if no item was ever seen.
        if (maxLastVisible != NO_POSITION) {
            tracerListener?.onDetached(maxLastVisible)
        }
        super.onDetachedFromWindow()
    }

    private fun trace() {
        val listener = tracerListener ?: return
        // With no size yet, no child could overlap the view.
        if (width == 0 || height == 0) return
        var first = NO_POSITION
        var last = NO_POSITION
        val rect = Rect()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val pos = getChildAdapterPosition(child)
            if (pos == NO_POSITION) continue
            rect.set(child.left, child.top, child.right, child.bottom)
            // Child bounds are in this view's coordinates, so a child counts as visible when it
            // overlaps 0..width by 0..height, even by one pixel.
            if (!rect.intersects(0, 0, width, height)) continue
            if (pos > last) last = pos
            // A child is complete only when all four edges are inside. For example, in a view 1000
            // tall, a child from 950 to 1100 can be last but never first.
            val complete = rect.left >= 0 && rect.top >= 0 && rect.right <= width && rect.bottom <= height
            if (complete && (first == NO_POSITION || pos < first)) first = pos
        }
        // When no child is completely visible, such as a single item taller than the view, the
        // first position is not reported.
        if (first != NO_POSITION && first != firstCompletelyVisible) {
            firstCompletelyVisible = first
            listener.onFirstCompletelyVisibleChanged(first)
        }
        if (last != NO_POSITION && last != lastVisible) {
            lastVisible = last
            // maxLastVisible only grows, so scrolling back up leaves it at the deepest position
            // reached.
            if (last > maxLastVisible) maxLastVisible = last
            listener.onLastVisibleChanged(last)
        }
    }
}
