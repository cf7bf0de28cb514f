/*
 * Shows a list of topic categories, each with a name and a Glide-loaded logo, and forwards taps to
 * an optional callback. Binding hands a category and its position to the holder, which keeps them
 * so its row click listener can pass them to onItemClick, which invokes onSecondTopicClick and
 * then logs a debug line.
 */
package com.fm.adapter

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.fm.bean.TopicsBean
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.utils.LogUtils

class SecondTopicRVAdapter(val fg: Fragment) : RecyclerView.Adapter<SecondTopicRVAdapter.HV>() {

    companion object {
        const val TG = "vz-SecondTopicRVAdapter"
    }

    /**
     * Assigning a list equal to the current one skips the refresh, because List equality compares
     * elements; any other value, including null, replaces it and redraws every row.
     */
    var items: List<TopicsBean.ResultBean.TopCategoriesBean>? = null
        set(value) {
            if (field != value) {
                field = value
                this.notifyDataSetChanged()
            }
        }

    var onSecondTopicClick: ((bean: TopicsBean.ResultBean.TopCategoriesBean, position: Int) -> Unit)? = null

    inner class HV(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivIcon: ImageView = itemView.findViewById<ImageView>(R.id.icon_primary_genre)!!
        private val tvName: TextView = itemView.findViewById<TextView>(R.id.tv_genre_name)!!

        private lateinit var bean: TopicsBean.ResultBean.TopCategoriesBean
        private var pos: Int = 0

        init {
            itemView.setOnClickListener {
                onItemClick(bean, pos)
            }
        }

        fun setBean(bean: TopicsBean.ResultBean.TopCategoriesBean, position: Int) {
            this.bean = bean
            this.pos = position
            tvName.text = bean.category_name
            // Glide.with(fg) ties the request to the fragment's lifecycle, and the placeholder
            // shows until the logo loads.
            Glide.with(fg).load(bean.logo).asBitmap().placeholder(R.mipmap.ic_default_topic).into(ivIcon)
        }

    }

    fun onItemClick(bean: TopicsBean.ResultBean.TopCategoriesBean, position: Int) {
        onSecondTopicClick?.invoke(bean, position)
        LogUtils.logDebug(TG, "话题：${bean.category_name}位置：$position")
    }

    override fun onBindViewHolder(holder: SecondTopicRVAdapter.HV, position: Int) {
        holder.setBean(items!![position], position)
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so onBindViewHolder, which dereferences items, is not
        // reached while the list is absent.
        val count = if (items == null) 0 else items!!.size

        LogUtils.logDebug(TG, "getItemCount $count")
        return count
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SecondTopicRVAdapter.HV {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_primary_genre, parent, false)
        return HV(itemView)
    }
}
