/*
 * Shows the sleep timer's time labels and keeps one chosen row highlighted. A tap in OptionHolder
 * stores the row's adapter position in selected, redraws all rows so the old choice loses its
 * colour and the new one takes it, then passes the position to onPosSelected. onBindViewHolder
 * reads selected, so the highlight always follows the last tap.
 */
package com.fm.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.live.radio.pop.music.fm.free.R

/**
 * The sleep timer's times; a tap marks the time and hands its position to onPosSelected.
 */
class TimerOptionAdapter(private val ctx: Context,
                         private val items: List<String>,
                         private val onPosSelected: (Int) -> Unit) : RecyclerView.Adapter<TimerOptionAdapter.OptionHolder>() {

    /**
     * -1 matches no position, so until the first tap every row uses the plain title colour.
     */
    private var selected = -1

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionHolder {
        val view = LayoutInflater.from(ctx).inflate(R.layout.item_timer_option, parent, false)
        return OptionHolder(view)
    }

    override fun onBindViewHolder(holder: OptionHolder, position: Int) {
        holder.tvOption.text = items[position]
        val color = if (position == selected) R.color.primary_orange else R.color.station_title_color
        holder.tvOption.setTextColor(ctx.resources.getColor(color))
    }

    inner class OptionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvOption: TextView = itemView.findViewById(R.id.tv_timer_option)

        init {
            itemView.setOnClickListener {
                val pos = adapterPosition
                // NO_POSITION comes back while the row is being removed or the data rebound; such
                // taps are dropped, so selected never turns back to -1 after a tap.
                if (pos != RecyclerView.NO_POSITION) {
                    selected = pos
                    notifyDataSetChanged()
                    onPosSelected(pos)
                }
            }
        }
    }
}
