/*
 * Binds a list of possibly null StationBeans to cards showing a name and a Glide-loaded logo. Taps
 * on non-null stations go to one listener. setItems replaces the whole list and refreshes every
 * card, and a null list becomes an empty one.
 */
package com.fm.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.fm.bean.StationBean
import com.live.radio.pop.music.fm.free.R

/**
 * The row of station cards inside a playlist card of the home list.
 */
class OperateCategoryListAdapter : RecyclerView.Adapter<OperateCategoryListAdapter.StationHolder>() {

    private var items: List<StationBean?> = ArrayList()
    private var onItemListener: ((bean: StationBean, position: Int) -> Unit)? = null

    fun setItems(items: List<StationBean?>?) {
        this.items = items ?: ArrayList()
        notifyDataSetChanged()
    }

    fun setOnItemListener(listener: (bean: StationBean, position: Int) -> Unit) {
        onItemListener = listener
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_operate_station, parent, false)
        return StationHolder(view)
    }

    override fun onBindViewHolder(holder: StationHolder, position: Int) {
        val bean = items[position]
        // A null station shows an empty name, and its logo load gets a null url.
        holder.tvName.text = bean?.name ?: ""
        // Loading into a reused ImageView replaces that view's earlier request, and the
        // placeholder shows until the logo arrives.
        Glide.with(holder.itemView.context)
                .load(bean?.urlLogo)
                .placeholder(R.mipmap.logo_default_fm)
                .into(holder.ivLogo)
    }

    inner class StationHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivLogo: ImageView = itemView.findViewById(R.id.iv_item_station)
        val tvName: TextView = itemView.findViewById(R.id.tv_item_name)

        init {
            itemView.setOnClickListener {
                val pos = adapterPosition
                // The range check covers adapterPosition -1 for a card being removed. Null
                // stations are skipped too, so the listener only ever receives a non-null bean.
                val bean = if (pos in items.indices) items[pos] else null
                if (bean != null) {
                    onItemListener?.invoke(bean, pos)
                }
            }
        }
    }
}
