package com.fm.adapter.listener

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * Remembers the deepest item position that has been visible in the list, for the list-depth
 * events.
 */
class MyRcvScollListener : RecyclerView.OnScrollListener() {
    /**
     * Only ever grows; it is never reset.
     */
    private var maxVisiblePosition = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Other layout managers are ignored; GridLayoutManager extends LinearLayoutManager, so
        // grids are counted.
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        // -1 when nothing is visible, which never beats the stored value.
        val last = manager.findLastVisibleItemPosition()
        if (last > maxVisiblePosition) {
            maxVisiblePosition = last
        }
    }

    fun getMaxVisiblePosition(): Int {
        return maxVisiblePosition
    }
}
