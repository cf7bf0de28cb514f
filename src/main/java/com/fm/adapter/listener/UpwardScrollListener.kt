/*
 * Watches a RecyclerView's scrolling. Whenever scrolling stops, it checks the last visible item to
 * fire the bottom-reached and load-more callbacks, and each upward scroll step fires the optional
 * up-scroll callback. revealCnt holds the furthest last-visible position seen.
 */
package com.fm.adapter.listener

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import com.evrelia.common.utils.LogUtils

class UpwardScrollListener(val onLoadMore:()->Unit): RecyclerView.OnScrollListener() {
    private val TAG="xm-RcvScoll"
    /**
     * Load-more fires once the last visible item is within 18 of the end; with 50 items, positions
     * 32 to 49 trigger it.
     */
    private val triggerPos=18//邻近底部
    var bottomReachedListener:(()->Unit)?=null//滑到底部触发
    var upScrollListener:(()->Unit)?=null//向上滑出发
    var revealCnt=0
    fun onScrolUp(){
        upScrollListener?.invoke()
    }
    fun onScrolToBottom(){
        bottomReachedListener?.invoke()
    }
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // A LinearLayoutManager is required, because any other layout manager makes this cast
        // throw.
        val manager=recyclerView?.layoutManager as LinearLayoutManager

        if( newState== RecyclerView.SCROLL_STATE_IDLE){
            val lastPos=manager.findLastVisibleItemPosition()
            val cnt=manager.itemCount
            LogUtils.logDebug(TAG,"RcV listening...itemCount$cnt,lastpos$lastPos")

            // On an empty list, both sides are -1 (no position), so the bottom and load-more
            // callbacks both fire.
            if (lastPos == cnt - 1) {
                onScrolToBottom()
                LogUtils.logDebug(TAG,"滑到了底部！！！")
            }
            if(lastPos>=cnt-triggerPos){
                Log.v(TAG,"RcV LoadMore...")
                onLoadMore.invoke()
            }
            if(revealCnt<lastPos){
                revealCnt=lastPos
                            }
        }
    }
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // 先判断RecyclerView是向上滑还是向下滑
        if (dy < 0) {
             onScrolUp()
        }
        super.onScrolled(recyclerView, dx, dy)
    }
}
