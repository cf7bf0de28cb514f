/*
 * Shows a podcast list in a RecyclerView with ad rows mixed in. After the first three podcasts,
 * every eighth row is an ad holder. Adapter positions map back to list indexes by subtracting the
 * number of ad rows at or before them. The ad permission flag is set later by the check started in
 * init, so ad rows bound before it succeeds stay empty. Ads come from a RecycleGGManager, which
 * exists only for a positive ad id and is released by destroy. Exposure tracking is forwarded from
 * attach and detach only when an onExposure callback was given.
 */
package com.fm.adapter.podcast

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.daltedex.business.base.BBaseFragment
import com.daltedex.business.bbase
import com.daltedex.business.func.hades.HadesManager
import com.fm.bean.podcast.PodcastBean
import com.fm.gg.RecycleGGManager
import com.fm.manager.RecycleItemStatistics
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.utils.LogUtils

class NormalPodcastGGAdapter(
    val fragment: BBaseFragment,
    val GGID: Int,
    val onExposure: ((holder: NormalPodcastGGAdapter.BaseHolder) -> Unit)? = null
) : RecyclerView.Adapter<NormalPodcastGGAdapter.BaseHolder>() {

    companion object {
        const val TG = "vz-NormalPodcastAdapter"
        private const val TYPE_PODCAST = 1
        private const val TYPE_GG = 2
    }

    private var list: MutableList<PodcastBean> = mutableListOf()
    /**
     * Set by the load check callbacks in init and read when an ad row is bound, so an ad row bound
     * before success shows no ad until it is bound again.
     */
    var canLoadGG = false
    /**
     * Copied once at construction and used in init to build the manager, so later changes only
     * affect the recorded page views.
     */
    var mGGID: Int = GGID
    /**
     * Adapter position of the first ad row.
     */
    var firstGG = 3
    //每N个插入一个广告
    var gapOfStationHasGG = 7
    var onItemClickListener: ((posi: Int, bean: PodcastBean?) -> Unit)? = null

    /////////////////////////////////////////////////////////////////////////
    // 数据状态
    /////////////////////////////////////////////////////////////////////////
    private var itemStatistics: RecycleItemStatistics<BaseHolder>? = null

    private var recycleGGManager: RecycleGGManager? = null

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


        // Without a positive id, ad rows still take positions but nothing is ever shown in them.
        if (mGGID > 0) {
            recycleGGManager = RecycleGGManager(mGGID).apply {
                this.setMaxQueueSize(7)
                this.setMaterialType(6)
            }
        }
        if (onExposure != null) {
            itemStatistics = RecycleItemStatistics(onExposure)
        }
    }

    /**
     * Counts the ad rows at or before position. With firstGG 3 and gap 7, position 3 gives 1,
     * position 4 gives 1 and maps to list index 3, and position 11 gives 2.
     */
    private fun getGGCount(position: Int): Int {
        return if (position < firstGG) {
            0
        } else {
            (position - firstGG) / (gapOfStationHasGG + 1) + 1
        }
    }

    /**
     * Does nothing when no manager was built for the ad id.
     */
    fun destroy() {
        recycleGGManager?.destroyAll()
    }

    /////////////////////////////////////////////////////////////////////////
    // 基类
    /////////////////////////////////////////////////////////////////////////

    abstract class BaseHolder(item: View) : RecyclerView.ViewHolder(item)

    inner class MyHolder(item: View) : BaseHolder(item) {

        private val iv: ImageView = item.findViewById(R.id.iv_item_podcast)
        private val tvName: TextView = item.findViewById(R.id.tv_podcast_name)
        private val tvAuthor: TextView = item.findViewById(R.id.tv_podcast_author)
        var podcastBean: PodcastBean? = null
        /**
         * Holds the list index, not the adapter position, because onBindViewHolder passes position
         * minus the ad count; clicks report this index.
         */
        private var posi = 0

        init {
            item.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onItemClickListener?.invoke(posi, podcastBean)
                }
            })
        }


        fun onBind(bean: PodcastBean, pos: Int) {
            podcastBean = bean
            posi = pos
            // Glide is tied to the fragment, so the load follows the fragment's lifecycle.
            Glide.with(fragment)
                .load(bean.logo)
                .asBitmap()
                .placeholder(R.mipmap.logo_default_fm)
                .into(iv)
            tvName.text = bean.podcast_name.trim()

            tvAuthor.text = bean.author.trim()
            tvAuthor.visibility = if (!TextUtils.isEmpty(bean.author)) View.VISIBLE else View.GONE
        }

    }

    private inner class GGHolder(val rootView: FrameLayout) : BaseHolder(rootView) {
        val container: ViewGroup = rootView.findViewById(R.id.ad_view_container)


        fun onBind(pos: Int) {
            // The page view is recorded on every bind, even when canLoadGG is false and no ad is
            // shown.
            bbase.usage().recordADFeaturePv(mGGID)
            if (canLoadGG) {
                recycleGGManager?.showAd(container)

            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val holder: BaseHolder
        if (TYPE_PODCAST == viewType) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_normal_podcast, parent, false)
            holder = MyHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_normal_gg, parent, false) as FrameLayout
            holder = GGHolder(itemView)
        }

        return holder
    }


    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val ggCount = getGGCount(position)
        // A recycled view shows a new item, which is not yet counted.
        holder.itemView.setTag(R.id.HAS_COUNT, RecycleItemStatistics.HAS_COUNT)
        LogUtils.logDebug(
            "vztest",
            "onBindViewHolder ${list.size} --> $position -- ${position - ggCount} $ggCount -  ${holder.itemViewType}"
        )
        when (holder.itemViewType) {
            TYPE_PODCAST -> {
                if (holder is MyHolder) {
                    holder.onBind(
                        list[position - ggCount],
                        position - ggCount
                    )
                }
            }
            else -> {
                if (holder is GGHolder) {
                    // ggCount - 1 is the zero-based ad slot, so the row at position 3 passes 0.
                    holder.onBind(ggCount - 1)
                }
            }
        }


    }

    /**
     * Does nothing extra when no onExposure callback was given.
     */
    override fun onViewAttachedToWindow(holder: BaseHolder) {
        this.itemStatistics?.onItemVisible(holder)
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: BaseHolder) {
        this.itemStatistics?.onItemInVisible(holder)
        super.onViewDetachedFromWindow(holder)
    }

    override fun getItemCount(): Int {
        var size = list.size
        // gg counts the podcasts that fall after the first ad position. With 4 podcasts, gg is 0,
        // giving 5 rows. With 11 podcasts, gg is 7, and 7 / 7 + 1 gives 2 ads: rows total 13, ads
        // sit at 3 and 11, and the last podcast is at 12.
        var gg = size - 1 - firstGG
        if (gg >= 0) {
            size += if (gg == 0) {
                // 第一个广告，不到7个item，只插入一个gg
                1
            } else {
                (gg) / gapOfStationHasGG + 1
            }
        }
        return size
    }

    override fun getItemViewType(position: Int): Int {
        val p = position - firstGG
        // An ad row is any position whose offset from firstGG is a non-negative multiple of gap +
        // 1, such as 3, 11 and 19.
        return if (p >= 0 && p % (gapOfStationHasGG + 1) == 0)
            TYPE_GG
        else
            TYPE_PODCAST
    }

    fun setList(beans: List<PodcastBean>?) {
        // Lists are compared by content, so an equal list is ignored. A MutableList is kept by
        // reference, so later changes made by the caller reach the adapter without a notify.
        if (beans != this.list) {
            if (beans == null)
                this.list.clear()
            else
                this.list = beans as? MutableList<PodcastBean> ?: beans.toMutableList()
            notifyDataSetChanged()
        }
    }

    fun addList(beans: List<PodcastBean>?) {
        if (beans != null) {
            this.list.addAll(beans)
            // A full refresh recomputes where the ad rows fall after the list grows.
            notifyDataSetChanged()
        }

    }

    fun isMyType(holder: RecyclerView.ViewHolder?): Boolean {
        // Detects a podcast row by finding the name view inside its item view.
        return holder?.itemView?.findViewById<TextView?>(R.id.tv_podcast_name) != null
    }

    fun onItemClick(posi: Int, bean: PodcastBean?) {
        onItemClickListener?.invoke(posi, bean)
    }
}
