/*
 * Receives each scroll change of an FMNestedScrollView, with new and old offsets.
 */
package com.fm.view

interface NestedScrollListener {
    fun onScrollChanged(fmNestedScrollView: FMNestedScrollView, l: Int, t: Int, oldl: Int, oldt: Int)
}
