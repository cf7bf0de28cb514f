/*
 * Tags station adapter for the recommend tab, used as a child adapter inside a recommend list. Its
 * holders always show the collect widget. A bind whose first payload is the show-anim payload
 * plays an animation and marks the item collected instead of rebinding it. The parent list asks
 * this adapter for view types by local position and whether a holder belongs to it.
 */
package com.fm.adapter.station

import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import com.daltedex.business.base.BBaseFragment
import com.fm.app.config.AppSwitches
import com.fm.config.ads.GGIdConfig.ListConfig
import com.fm.adapter.FMRecommendAdapter
import com.fm.adapter.IRecommendRecycleChildAdapter
import com.fm.player.PlaySource
import com.evrelia.common.utils.LogUtils

class RecommendStationAdapter(inflater: LayoutInflater, fragment: BBaseFragment, @LayoutRes layoutId: Int) : TagsStationAdapter(inflater, fragment, layoutId, PlaySource.RECOMMEND_TAB, true),
        IRecommendRecycleChildAdapter {
    companion object {
        const val TG = "vz-RecommendStationAdapter"
    }

    override val firstGG: Int = AppSwitches.AbTestConfig.firstGGValue()
    override val gapOfStationHasGG: Int = AppSwitches.AbTestConfig.gapValue()

    override fun getGGId(): Int = ListConfig.recommendGGId()

    override fun onBindViewHolder(holder: BaseHolder, position: Int, payloads: MutableList<Any>) {
        // Anything else falls back to a full bind: a null or empty payload list, a holder that is
        // not a TagsStationVH, or a different first payload.
        if (payloads == null || payloads.isEmpty() || holder !is TagsStationVH || payloads[0] != FMRecommendAdapter.PAYLOAD_TYPE_SHOW_ANIM) {
            onBindViewHolder(holder, position)
        } else {
            holder.showAnimation()
            holder.setCollectStatus(true)
        }
    }

    override fun newStationHolder(itemView: View): BaseStationHolder {
        return super.newStationHolder(itemView).also {
            if (it is TagsStationVH) {
                it.showCollectWidget()
            }
        }
    }

    /**
     * Out-of-range positions return -1 without calling getItemViewType. For example, position 5
     * with 5 items gives -1.
     */
    override fun getMyType(position: Int): Int {
        return if (position in 0..itemCount - 1) {
            this.getItemViewType(position)
        } else -1
    }

    override fun isMyViewHolder(holder: RecyclerView.ViewHolder): Boolean {
        // This accepts any BaseHolder, while isStationItemHolder below checks only for
        // BaseStationHolder.
        val isMine = holder is BaseStationsAdapter.BaseHolder
        LogUtils.logDebug(TG, "isMyViewHolder isStationItemHolder $isMine ${holder.javaClass.simpleName}")
        return isMine
    }

    fun isStationItemHolder(holder: RecyclerView.ViewHolder?): Boolean {
        val isStationHolder = holder is BaseStationsAdapter<*>.BaseStationHolder
        LogUtils.logDebug(TG, "isStationItemHolder isStationItemHolder $isStationHolder ${holder?.javaClass?.simpleName}")
        return isStationHolder
    }
}
