/*
 * Shows recommended stations with a rounded logo, up to three genres joined by commas and, when
 * the row layout has one, a collect button. Assigning a TagsStationVH's stationBean does all the
 * binding. It also builds a new CollectWidget whose click can post OnShowShortcutTipEvent.
 * showCollectWidget, showAnimation and setCollectStatus act on that widget later, and do nothing
 * on rows that have not been bound yet.
 */
package com.fm.adapter.station

import android.support.annotation.LayoutRes
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.daltedex.business.base.BBaseFragment
import com.fm.bean.StationBean
import com.fm.db.ObjectBoxMgr
import com.fm.event.OnShowShortcutTipEvent
import com.fm.manager.RandomIconMgr
import com.fm.player.PlaySource
import com.fm.util.AssertHelper
import com.fm.view.RoundedCornerTransform
import com.fm.widget.CollectWidget
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.utils.LogUtils
import org.greenrobot.eventbus.EventBus

/**
 * 推荐区域的适配器
 */
open class TagsStationAdapter(inflater: LayoutInflater,
                              fragment: BBaseFragment,
                              @LayoutRes layoutId: Int,
                              source: PlaySource,
                              private val  hasGG:Boolean = false)
    : GGStationsAdapter(inflater, fragment, layoutId, source,hasGG){

    /**
     * Returns 0 in every case. When hasGG is true it calls AssertHelper.fail() before returning.
     */
    override fun getGGId(): Int {
        if (hasGG) {
            AssertHelper.fail()
        }
        return 0
    }

    override fun newStationHolder(itemView: View): BaseStationHolder {
        return TagsStationVH(itemView)
    }

    open inner class TagsStationVH(item: View) : BaseStationHolder(item) {
        private val tvTag1: TextView = item.findViewById(R.id.tv_station_tag1)
        private var collectWidget: CollectWidget?=null

        override var stationBean: StationBean? = null
            set(station) {
                field = station
                // A null station leaves every view as it was, so the row keeps its previous
                // content; only the log line runs.
                if (station != null) {
                    if (TextUtils.isEmpty(station.urlLogo)) {
                        //给搜索电台赋予随机图标
                        station.urlLogo = RandomIconMgr.getRandomIcUrl()
                    }
                    val request = Glide.with(fragment)
                            .load(station.urlLogo)
                            .asBitmap()
                    // FitCenter scales the bitmap first, and RoundedCornerTransform then rounds
                    // the corners of the scaled result.
                    request.transform(FitCenter(inflater.context), RoundedCornerTransform(inflater.context, 2))
                            .placeholder(R.mipmap.logo_default_fm)
                            .into(ivLogo)

                    tvName.text = station.name
                    var genres = ""
                    genres += station.getGenresByIndex(0) + "     "
                    genres += station.getGenresByIndex(1) + "     "
                    genres += station.getGenresByIndex(2)
                    // Each genre is followed by five spaces, the string is trimmed, and each run
                    // of five-space gaps becomes one comma. With Pop, an empty string and Jazz,
                    // the text is Pop plus ten spaces plus Jazz, which becomes Pop,Jazz. Empty
                    // trailing genres disappear in the trim.
                    genres = genres.trim().replace(Regex("( {5})+"), ",")

                    if (!TextUtils.isEmpty(genres)) {
                        tvTag1?.text = genres
                        tvTag1?.visibility = View.VISIBLE
                    } else {
                        tvTag1?.visibility = View.GONE
                    }

                    // Each bind replaces any earlier CollectWidget with a new one. Only the
                    // collected state is set explicitly here.
                    if (itemView.findViewById<ImageView>(R.id.iv_collection)!=null){
                        collectWidget = CollectWidget(itemView.findViewById<ImageView>(R.id.iv_collection),false,R.mipmap.ic_uncollected)
                        if (ObjectBoxMgr.isStationCollected(station.eId)){
                            setCollectStatus(true)
                        }
                    }
                    // The click listener needs the fragment's context, so a detached fragment
                    // leaves the widget without one. The tip event is posted only when the click
                    // collects the station and a shortcut may be shown.
                    fragment.context?.let {
                        collectWidget?.setOnClickListener(station, it,"RECOMMEND"){
                            isCollect, canShowShortcut ->
                            if (isCollect&& canShowShortcut){
                                EventBus.getDefault().post(OnShowShortcutTipEvent(collectWidget?.animateManager,station))
                            }
                        }
                    }
                }
                LogUtils.logDebug("vz-GGStationsAdapter","setStationBean $station")
            }

        fun showCollectWidget(){
            itemView.findViewById<ImageView>(R.id.iv_collection)?.visibility=View.VISIBLE
            itemView.findViewById<FrameLayout>(R.id.tv_feedback)?.visibility=View.GONE
        }

        fun showAnimation(){
            collectWidget?.playCollectAnimation(Runnable {  })
        }

        fun setCollectStatus(collect:Boolean){
            collectWidget?.setCollectStatus(collect)
        }
    }
}
