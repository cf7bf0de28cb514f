/*
 * Supplies zero or one title row to a composite list, depending on a flag that starts false. That
 * row always shows the string resource given at construction, using item_list_title.
 */
package com.fm.adapter

import android.support.annotation.StringRes
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.live.radio.pop.music.fm.free.R

/**
 * One title row of a section inside the home lists, shown while setTitleShow(true).
 */
class ListTitleChildAdapter(@StringRes private val title: Int) : RecyclerView.Adapter<ListTitleChildAdapter.MyHolder>(),
        IRecommendRecycleChildAdapter {

    companion object {
        const val TYPE_TITLE = 5
    }

    private var show = false

    fun setTitleShow(show: Boolean) {
        // Refreshing only on a real change avoids a full rebind when the same visibility is set
        // again.
        if (this.show != show) {
            this.show = show
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = if (show) 1 else 0

    override fun getItemViewType(position: Int): Int = TYPE_TITLE

    override fun getMyType(position: Int): Int {
        // Position 0 maps to TYPE_TITLE only while shown; any other position, or position 0 while
        // hidden, maps to -1.
        return if (position in 0 until itemCount) TYPE_TITLE else -1
    }

    override fun isMyViewHolder(holder: RecyclerView.ViewHolder): Boolean {
        return holder is MyHolder
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_title, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // Rebinding writes the same text each time, since the title is fixed at construction.
        holder.tvTitle.setText(title)
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tv_list_title)
    }
}
