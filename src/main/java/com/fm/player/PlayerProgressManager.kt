package com.fm.player

import android.os.Handler
import android.os.Looper
import com.fm.util.AssertHelper
import com.evrelia.common.utils.LogUtils

object PlayerProgressManager {

    private const val TAG = "vz-PlayerProgressManager"
    /**
     * Tick interval in milliseconds, so listeners get a position update about every 600 ms while
     * any are registered.
     */
    private const val DURATION_LOOP: Long = 600
    private val handler = Handler(Looper.getMainLooper())
    private val listeners: MutableList<IOnUpdateProgressListener> = mutableListOf()

    // Notifies the listeners, then schedules the next tick
    private val loopRunnable: Runnable = Runnable {
        onUpdateProgress()
        loopRun()
    }

    interface IOnUpdateProgressListener {
        fun onUpdateProgress(currentPosition: Long, duration: Long)
    }

    /**
     * Each tick posts itself again, so the loop keeps running until stopLoopRun removes the
     * pending callback.
     */
    private fun loopRun() {
        // A pending tick is dropped first, so only one chain runs.
        handler.removeCallbacks(loopRunnable)
        handler.postDelayed(loopRunnable, DURATION_LOOP)
    }

    private fun stopLoopRun() {
        handler.removeCallbacks(loopRunnable)
    }


    fun onPause() {
        stopLoopRun()
    }

    fun onResume() {
        if (listeners.isNotEmpty()) {
            loopRun()
        }
    }

    fun getCurrentPlayPosition(): Long {
        // The player's negative values are reported as 0.
        return PlayerDelegateMgr.getCurrentPlayPosition().takeIf { it >= 0 } ?: 0
    }

    fun getDuration(): Long {
        return PlayerDelegateMgr.getDuration().takeIf { it >= 0 } ?: 0
    }

    private fun onUpdateProgress() {
        val curr = getCurrentPlayPosition().takeIf { it >= 0 } ?: 0
        val total = getDuration().takeIf { it >= 0 } ?: 0
        // A copy, so a listener may unregister itself in its callback.
        this.listeners.toList().forEach {
            it.onUpdateProgress(curr, total)
        }
        LogUtils.logDebug(TAG, "onUpdateProgress $curr/$total")
    }

    fun addOnUpdateProgressListener(l: IOnUpdateProgressListener) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AssertHelper.fail()
        }
        // Only the first listener starts the loop; later ones join its ticks.
        val isFirstListener = listeners.isEmpty()
        this.listeners.add(l)
        if (isFirstListener) {
            loopRun()
        }
    }

    fun updateProgress() {
        if (this.listeners.isNotEmpty()) {
            // The tick now replaces the pending one, whose chain it carries on.
            stopLoopRun()
            handler.post(loopRunnable)
        }
    }

    fun removeOnUpdateProgressListener(l: IOnUpdateProgressListener) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AssertHelper.fail()
        }
        this.listeners.remove(l)
        // The loop stops when the last listener leaves, and onResume restarts it only while
        // listeners remain.
        if (this.listeners.isEmpty()) {
            stopLoopRun()
        }
    }

}
