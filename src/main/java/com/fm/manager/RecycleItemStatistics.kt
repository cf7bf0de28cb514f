package com.fm.manager

import android.support.v7.widget.RecyclerView
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.utils.LogUtils

/**
 * Each bound item fires onExposure at most once, on the first hide after more than 1000 ms visible.
 * The adapters reset the flag to HAS_COUNT when they bind a view to a new item.
 */
class RecycleItemStatistics<T : RecyclerView.ViewHolder>(private val onExposure: (T) -> Unit) {

    companion object {
        const val TG = "vz-RecycleItemStatistics"
        const val HAS_COUNT = 0
        const val NOT_COUNT = 1
    }

    fun onItemVisible(holder: T) {
        if(holder.itemView?.getTag(R.id.HAS_COUNT) == null){
            holder.itemView?.setTag(R.id.HAS_COUNT, HAS_COUNT)
        }
        holder.itemView?.setTag(R.id.START_SHOW_TIME, System.currentTimeMillis())
        LogUtils.logDebug(TG, "新增项：${holder.itemView?.getTag(R.id.START_SHOW_TIME)}")
    }

    fun onItemInVisible(holder: T) {
        if(holder.itemView?.getTag(R.id.HAS_COUNT) == HAS_COUNT){
            // Needs an earlier onItemVisible for this view. Shown at 10000, hidden at 11500 gives
            // 1500, so it counts.
            val stayScreenTime = System.currentTimeMillis() - holder.itemView?.getTag(R.id.START_SHOW_TIME) as Long
            LogUtils.logDebug(TG, "停留屏幕时长：$stayScreenTime")
            //停留超过1000毫秒才计为一次曝光
            if(stayScreenTime > 1000){
                holder.itemView?.setTag(R.id.HAS_COUNT, NOT_COUNT)
                onExposure.invoke(holder)
            }
        }
    }
}
