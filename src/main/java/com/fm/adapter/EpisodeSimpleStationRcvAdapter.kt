/*
 * Shows podcast episodes in a RecyclerView with an ad row after every seven episodes, and starts
 * playback when a row is tapped. getItemViewType, onBindViewHolder and getItemCount each convert
 * between adapter positions and list indices with the same period-of-eight arithmetic, so all
 * three must change together. Each bound row stores its list index in view tags, and onClick reads
 * that tag to pick the episode or to forward a more-menu click. Ad rows load an ad only if the
 * check started in init succeeds and a positive ggId created an ad manager. onDestroy releases
 * both the ad manager and the database upgrader.
 */
package com.fm.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.daltedex.business.bbase
import com.daltedex.business.func.hades.HadesManager
import com.fm.gg.RecycleGGManager
import com.fm.bean.StationBean
import com.fm.bean.podcast.BasePodcastEpisodeBean
import com.fm.db.ObjectBoxMgr
import com.fm.manager.ShoutcastDBUpgrade
import com.fm.player.PlaySource
import com.fm.player.PlayerDelegateMgr
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.utils.LogUtils.logDebug
import com.evrelia.common.utils.LogUtils.logInfo
import java.util.ArrayList
import java.util.Date

class EpisodeSimpleStationRcvAdapter<T : BasePodcastEpisodeBean>(
        private val ctx: Context,
        val ggId: Int,
        private val source: PlaySource) : RecyclerView.Adapter<EpisodeSimpleStationRcvAdapter.BaseVH>(), View.OnClickListener {

    companion object {
        private const val TG = "vz-SimpleStationRcvAdapter"
        private const val TYPE_STATION = 1
        private const val TYPE_GG = 2
        /**
         * Length of the repeating row pattern, which is seven episodes then one ad, so zero-based
         * rows 7, 15 and 23 are ads.
         */
        private const val GAP_STATION_HAS_GG = 8
    }

    /**
     * Stays false unless the check started in init reports success, so ad rows bound before then
     * record a view but load no ad.
     */
    var canLoadGG = false
    var stationList: MutableList<T> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    val dbUpgrader: ShoutcastDBUpgrade<T> = ShoutcastDBUpgrade()
    var onItemListener: OnItemClickListener? = null
    var onMoreListener: OnMoreClickListener? = null
    private var recycleGGManager: RecycleGGManager? = null

    interface OnItemClickListener {
        fun onItemClick(pos: Int)
    }

    interface OnMoreClickListener {
        fun onMoreVertClick(view: View, pos: Int)
    }

    init {
        bbase.hades().checkCanLoad(object : HadesManager.OnCheckCanLoadCallBack {
            override fun OnSuccess() {
                canLoadGG = true
            }

            override fun OnError() {

            }

            override fun OnTokenFail() {

            }
        })

        // With a ggId of zero or less no ad manager is created, so the safe call in GGVH skips
        // showing an ad.
        if (ggId > 0)
            recycleGGManager = RecycleGGManager(ggId)
    }

    override fun getItemViewType(position: Int): Int {
        val viewType = if ((position + 1) % GAP_STATION_HAS_GG == 0) {
            TYPE_GG
        } else {
            TYPE_STATION
        }

        logDebug(TG, "getItemViewType $position $viewType")
        return viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseVH {
        return when (viewType) {
            TYPE_STATION -> {
                val view = LayoutInflater.from(ctx)
                        .inflate(R.layout.item_simple_station, parent, false)
                view.setOnClickListener(this)
                StationVH(view)
            }
            else -> {
                val view = LayoutInflater.from(ctx)
                        .inflate(R.layout.layout_normal_gg, parent, false) as FrameLayout
                GGVH(view)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseVH, position: Int) {
        // every GAP_STATION_HAS_GG-th row is an ad; map the adapter position to a list index
        when (holder.itemViewType) {
            TYPE_STATION -> {
                // Subtracts the ad rows above this one, so position 8 gives 8 - 9/8 = 7, the
                // eighth episode.
                val posInList = position - (position + 1) / GAP_STATION_HAS_GG
                holder.setByIndex(posInList)
            }
            else -> {
                // Counts the ads up to and including this row, so position 15 gives 16/8 = 2 and
                // is bound as ad index 1.
                val posInList = (position + 1) / GAP_STATION_HAS_GG
                holder.setByIndex(posInList - 1)
            }
        }
    }

    override fun getItemCount(): Int {
        logDebug(TG, "getItemCount ${stationList.size} , ${getGGCount()}")
        // One ad row after each 7 episodes that more episodes follow. For example, 15 episodes give
        // 15 + 2 = 17 rows, with ads at 7 and 15, and 7 episodes give no ad.
        return stationList.size + getGGCount()
    }

    override fun onViewAttachedToWindow(holder: BaseVH) {
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: BaseVH) {
        super.onViewDetachedFromWindow(holder)
    }

    private fun getGGCount(): Int {
        // Integer division truncates toward zero, so an empty list gives (0 - 1) / 7 = 0 ads and
        // zero rows rather than a negative count.
        return (stationList.size - 1) / (GAP_STATION_HAS_GG - 1)
    }

    override fun onClick(v: View) {
        // The tag is the list index set in setByIndex on both the row root and the more button, so
        // it is valid only for views bound there.
        val pos = v.tag as Int

        // Row roots get this listener in onCreateViewHolder and the more button gets it at each
        // bind, and the view id tells them apart.
        when (v.id) {
            R.id.iv_more_vert -> {
                onMoreListener?.onMoreVertClick(v, pos)
            }
            else -> {
                playStation(stationList[pos], pos)
                logDebug(TG, "onClick episode")
            }
        }
    }

    /**
     * Disposes the database upgrader and destroys all ads held by the ad manager, so call it when
     * the owning screen is finished with the adapter.
     */
    fun onDestroy() {
        dbUpgrader.dispose()
        recycleGGManager?.destroyAll()
    }

    private fun playStation(station: BasePodcastEpisodeBean, pos: Int) {
        // Playback starts first, then a recent-play entry stamped with the current time is stored,
        // and only then does the item listener hear the position.
        PlayerDelegateMgr.playAndResetRecordTime(station, source.name)
        logDebug(TG, "source ---> ${source.name}")
        ObjectBoxMgr.putRecentPlayEpisodeStation(StationBean.toRecentPlayEpisodeEntity(station, Date()))
        logInfo("sjh", "vz-SimpleStationRcvAdapterstation bean =${station}")

        onItemListener?.onItemClick(pos)

    }

    private fun genreList2text(genreList: MutableList<String>?): String {

        // Appends each genre followed by a space, so the result ends with a trailing space, and a
        // null list gives an empty string.
        var genre_text = ""
        if (genreList != null) {
            for (genre in genreList) {
                genre_text = "$genre_text$genre "
            }
        }

        return genre_text
    }



    inner class StationVH(itemView: View) : BaseVH(itemView) {
        private val ivLogo: ImageView = itemView.findViewById(R.id.logo_simple_station)
        private val tvName: TextView = itemView.findViewById(R.id.tv_name_simple_station)
        private val tvGenre: TextView = itemView.findViewById(R.id.tv_genre_simple_station)
        private val ivMoreVert: ImageView = itemView.findViewById(R.id.iv_more_vert)

        var stationBean: T? = null

        override fun setByIndex(index: Int) {
            // Both tags hold the list index, not the adapter position, so onClick can index
            // stationList directly.
            itemView?.tag = index
            ivMoreVert.tag = index
            stationBean = stationList[index]
            stationBean?.run {
                Glide.with(ctx)
                        .load(stationBean!!.logo)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(ivLogo)
                tvName.text = stationBean?.episode_name
                tvGenre.text = stationBean!!.displayOfUpdateDateAndDuration
                logInfo("sjh", "vz-SimpleStationRcvAdapterBasePodcastEpisodeBean =${stationBean}")
            }
            ivMoreVert.setOnClickListener(this@EpisodeSimpleStationRcvAdapter)
        }
    }

    abstract class BaseVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun setByIndex(index: Int)
    }


    inner class GGVH(val rootView: FrameLayout) : BaseVH(rootView) {
        val container: ViewGroup = rootView.findViewById(R.id.ad_view_container)

        override fun setByIndex(index: Int) {
            // The ad view is recorded at every bind, even when loading is not allowed or no ad
            // manager exists.
            bbase.usage().recordADFeaturePv(ggId)
            if (canLoadGG) {
                recycleGGManager?.showAd(container)
            }
        }
    }

}
