package com.fm.view

import android.content.Context
import android.support.v4.widget.NestedScrollView
import android.util.AttributeSet

/**
 * A NestedScrollView that scrolls at most scrollHeight pixels. Once it has scrolled that far,
 * canScroll tells an inner list that it may scroll by itself.
 */
class FMNestedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * Int.MAX_VALUE means no limit until setScrollHeight is called.
     */
    private var scrollHeight = Int.MAX_VALUE
    private var scrollViewListener: NestedScrollListener? = null

    fun setScrollHeight(height: Int) {
        // Negative heights become 0. A view already past the new limit is pulled back, e.g.
        // scrollY 300 with height 200 moves to 200.
        scrollHeight = Math.max(0, height)
        if (scrollY > scrollHeight) {
            scrollTo(scrollX, scrollHeight)
        }
    }

    fun setScrollViewListener(l: NestedScrollListener?) {
        scrollViewListener = l
    }

    fun canScroll(): Boolean {
        // With the default limit this stays false.
        return scrollY >= scrollHeight
    }

    override fun scrollTo(x: Int, y: Int) {
        // Only the upper end is limited here; smaller values go to NestedScrollView as they are.
        super.scrollTo(x, Math.min(y, scrollHeight))
    }

    // Flings and drags end here and reach View.scrollTo directly, so they are limited here too.
    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, Math.min(scrollY, scrollHeight), clampedX, clampedY)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollViewListener?.onScrollChanged(this, l, t, oldl, oldt)
    }
}
