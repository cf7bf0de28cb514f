/*
 * Shows podcasts in a RecyclerView, with each row holding a logo loaded by Glide, a name and an
 * optional author. Each holder keeps the bean and position from its last bind, so a tap on a row
 * passes both to onItemClickListener. When onExposure is given, attach and detach events go to a
 * RecycleItemStatistics built around it. setList replaces the data and addList appends to it, and
 * each refreshes the whole list.
 */
package com.fm.adapter.podcast

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.daltedex.business.base.BBaseFragment
import com.fm.bean.podcast.PodcastBean
import com.fm.manager.RecycleItemStatistics
import com.live.radio.pop.music.fm.free.R

class NormalPodcastAdapter(val fragment: BBaseFragment,
                           val onExposure:((NormalPodcastAdapter.MyHolder)->Unit)? = null
) : RecyclerView.Adapter<NormalPodcastAdapter.MyHolder>() {
    companion object {
        const val TAG = "vz-NormalPodcastAdapter"
    }

    var onItemClickListener: ((Int, PodcastBean?) -> Unit)? = null
    private var list = mutableListOf<PodcastBean>()
    private var itemStatistics:RecycleItemStatistics<MyHolder>? = null

    /**
     * Without onExposure, itemStatistics stays null, so the attach and detach overrides only call
     * super.
     */
    init {
        if (onExposure != null) {
            itemStatistics =  RecycleItemStatistics(onExposure)
        }
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.onBind(list[position], position)
        // A recycled view shows a new podcast, which is not yet counted.
        holder.itemView.setTag(R.id.HAS_COUNT, RecycleItemStatistics.HAS_COUNT)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val item = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_normal_podcast, parent, false)
        return MyHolder(item)
    }

    override fun onViewAttachedToWindow(holder: MyHolder) {
        itemStatistics?.onItemVisible(holder)
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: MyHolder) {
        itemStatistics?.onItemInVisible(holder)
        super.onViewDetachedFromWindow(holder)
    }

    override fun getItemCount() = list.size

    inner class MyHolder(item: View) : RecyclerView.ViewHolder(item) {
        private val iv: ImageView = item.findViewById(R.id.iv_item_podcast)
        private val tvName: TextView = item.findViewById(R.id.tv_podcast_name)
        var podcastBean: PodcastBean? = null
        private val tvAuthor: TextView = item.findViewById(R.id.tv_podcast_author)
        /**
         * Holds the position passed at the last onBind, and clicks report this value.
         */
        private var posi = 0

        init {
            item.setOnClickListener {
                onItemClickListener?.invoke(posi, podcastBean)
            }

        }

        fun onBind(bean: PodcastBean, pos: Int) {
            podcastBean = bean
            posi = pos

            Glide.with(fragment)
                    .load(bean.logo)
                    .asBitmap()
                    .placeholder(R.mipmap.logo_default_fm)
                    .into(iv)

            tvName.text = bean.podcast_name.trim()
            tvAuthor.text = bean.author.trim()
            // An empty or null author hides the author line, while name and author are shown
            // trimmed.
            tvAuthor.visibility = if (TextUtils.isEmpty(bean.author)) View.GONE else View.VISIBLE
        }
    }

    fun setList(beans: List<PodcastBean>?) {
        // Lists are compared by equals, so a list with the same beans in the same order is skipped
        // with no refresh.
        if (beans != this.list) {
            // Null clears the current list in place. A list that casts to MutableList is kept as
            // the same object, so the caller and the adapter share it, and any other list is
            // copied.
            when (beans) {
                null -> this.list.clear()
                else -> this.list = beans as? MutableList<PodcastBean> ?: beans.toMutableList()
            }
            notifyDataSetChanged()
        }
    }

    fun addList(beans: List<PodcastBean>?) {
        if(beans != null) {
            list.addAll(beans)
            notifyDataSetChanged()
        }
    }

    /**
     * Returns true when the holder's view contains the podcast name TextView, and false for a null
     * holder.
     */
    fun isMyType(holder: RecyclerView.ViewHolder?) = holder?.itemView?.findViewById<TextView>(R.id.tv_podcast_name) != null

    /**
     * Lets outside code fire the same listener that a row click uses.
     */
    fun onItemClick(posi: Int, bean: PodcastBean?) {
        onItemClickListener?.invoke(posi, bean)
    }
}
