package com.fm.adapter.station

import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.daltedex.business.base.BBaseFragment
import com.daltedex.business.bbase
import com.daltedex.business.func.hades.HadesManager
import com.fm.bean.StationBean
import com.fm.gg.RecycleGGManager
import com.fm.player.PlaySource
import com.live.radio.pop.music.fm.free.R

/**
 * A station list with an ad row after the first firstGG stations and then after every
 * gapOfStationHasGG stations, when hasGG is set. An ad row is only counted when a station follows
 * it. The ad service never fills, so the ad rows stay empty.
 */
abstract class GGStationsAdapter(inflater: LayoutInflater,
                                 fragment: BBaseFragment,
                                 @LayoutRes layoutId: Int,
                                 source: PlaySource,
                                 private val hasGG: Boolean = true)
    : BaseStationsAdapter<StationBean>(inflater, fragment, layoutId, source) {

    companion object {
        const val TYPE_STATION = 1
        const val TYPE_GG = 2
    }

    /**
     * With 3 and 7, rows 0 to 2 are stations, row 3 an ad, rows 4 to 10 stations, row 11 an ad.
     */
    open val firstGG: Int = 3
    open val gapOfStationHasGG: Int = 7

    /**
     * Read at each bind, so an ad row bound before the check succeeds stays empty until bound
     * again.
     */
    private var canLoadGG = false
    private var recycleGGManager: RecycleGGManager? = null

    abstract fun getGGId(): Int

    init {
        bbase.hades().checkCanLoad(object : HadesManager.OnCheckCanLoadCallBack {
            override fun OnSuccess() {
                canLoadGG = true
            }

            override fun OnError() {
                canLoadGG = false
            }

            override fun OnTokenFail() {
                canLoadGG = false
            }
        })
    }

    /**
     * Ad rows at or before this position: the number to subtract to get a station index.
     */
    private fun ggCountAt(position: Int): Int {
        // Position 10 with 3 and 7 gives (10 - 3) / 8 + 1 = 1, so it shows station 9.
        return if (!hasGG || position < firstGG) 0 else (position - firstGG) / (gapOfStationHasGG + 1) + 1
    }

    override fun getItemCount(): Int {
        // Subtracting 1 leaves out an ad that would come last: 10 stations give only one ad row.
        val size = super.getItemCount()
        // 12 stations with 3 and 7: ads before station 3 and station 10, 14 rows.
        val gg = if (!hasGG || size <= firstGG) 0 else (size - firstGG - 1) / gapOfStationHasGG + 1
        return size + gg
    }

    override fun getItemViewType(position: Int): Int {
        val p = position - firstGG
        // Must agree with ggCountAt and getItemCount: an ad and its gap of stations repeat every
        // gapOfStationHasGG + 1 rows.
        return if (hasGG && p >= 0 && p % (gapOfStationHasGG + 1) == 0) TYPE_GG else TYPE_STATION
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (viewType == TYPE_GG) {
            val view = inflater.inflate(R.layout.layout_normal_gg, parent, false) as FrameLayout
            return GGHolder(view)
        }
        return super.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val ggCount = ggCountAt(position)
        if (holder is GGHolder) {
            // ggCountAt counts this ad too, so the first ad row gets index 0.
            holder.bindToData(ggCount - 1)
        } else {
            holder.bindToData(position - ggCount)
        }
    }

    override fun destroy() {
        recycleGGManager?.destroyAll()
        // The next ad bind creates a fresh manager.
        recycleGGManager = null
    }

    inner class GGHolder(rootView: FrameLayout) : BaseHolder(rootView) {
        private val container: ViewGroup = rootView.findViewById(R.id.ad_view_container)

        override fun bindToData(index: Int) {
            val ggId = getGGId()
            // Recorded on every bind, even when no ad can be loaded.
            bbase.usage().recordADFeaturePv(ggId)
            if (canLoadGG && ggId > 0) {
                // One manager per adapter, created on the first ad bind and shared by all its ad
                // rows.
                if (recycleGGManager == null) {
                    recycleGGManager = RecycleGGManager(ggId)
                }
                recycleGGManager?.showAd(container)
            }
        }
    }
}
