/*
 * Shows search history strings held in a LimitSizeQueue as a RecyclerView list and reports taps to
 * two optional listeners. Every row view gets the adapter as its click listener, and each Holder
 * stores itself in its view's tag, so onClick can recover that row's position and key; the close
 * icon reports through onItemCloseListener from the Holder itself. Positions are copied at bind
 * time, so removeItem refreshes the whole list to keep them current.
 */
package com.fm.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fm.util.LimitSizeQueue
import com.live.radio.pop.music.fm.free.R

class SearchHistoryAdapter(val inflater: LayoutInflater, val list: LimitSizeQueue<String>) : RecyclerView.Adapter<SearchHistoryAdapter.Holder>(), View.OnClickListener {

    var onItemClickListener: OnItemClickListener? = null
    var onItemCloseListener: OnItemCloseListener? = null

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.setData(list[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = inflater.inflate(R.layout.item_search_history, parent, false)
        view.setOnClickListener(this)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return list.size()
    }

    /**
     * Removes the entry at pos only when it lies in 0..itemCount-1; with three items, pos 3 is
     * ignored, yet the full refresh still runs either way.
     */
    fun removeItem(pos: Int) {
        val total = itemCount - 1
        if (pos >= 0 && pos <= total) {
            list.removeAt(pos)
        }
        notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        // The tag was set to the Holder in its init block, which is how the row's stored position
        // and key reach the listener.
        val holder = v?.tag as Holder
        onItemClickListener?.onItemClick(holder.posi, holder.key)
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var posi = 0
        var key = ""
        private val tvKey: TextView = itemView.findViewById(R.id.tv_key)
        private val ivClose: ImageView = itemView.findViewById(R.id.iv_close)

        init {
            // the item view carries its holder so the adapter's click handler can find it
            itemView.tag = this
            ivClose.setOnClickListener {
                onItemCloseListener?.onItemCloseClick(posi, key)
            }
        }

        fun setData(key: String, position: Int) {
            this.key = key
            this.posi = position
            tvKey.text = key
        }

    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, key: String)
    }

    interface OnItemCloseListener {
        fun onItemCloseClick(position: Int, key: String)
    }
}
