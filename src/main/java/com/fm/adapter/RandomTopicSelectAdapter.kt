/*
 * Shows topic cells whose tap toggles each item's enabled flag and keeps the cell's selected state
 * in step with it. Each toggle moves a running selection count up or down by one and reports to
 * the listener whether at least one item is still counted as selected. updateList replaces the
 * backing list and redraws, but it does not recalculate the count from the new list.
 */
package com.fm.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fm.bean.RandomTopicItemBean
import com.live.radio.pop.music.fm.free.R

class RandomTopicSelectAdapter(val listener : RandomSelectListener) : RecyclerView.Adapter<RandomTopicSelectAdapter.RandomVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RandomVH(LayoutInflater.from(parent?.context).inflate(R.layout.item_random_topic, parent, false))

    private val dataList = ArrayList<RandomTopicItemBean>()

    /**
     * Starts at 1 and changes only through clicks, one step at a time; for example, from 1,
     * turning off an enabled item gives 0 and the listener then receives false.
     */
    private var selectedCount = 1

    override fun getItemCount() = dataList.size

    /**
     * Set only when the tapped item is visible, and then to that item's new enabled state.
     */
    var allSelected = false

    override fun onBindViewHolder(holder: RandomVH, position: Int) {
        val data = dataList[position]
        // Items with a null label get no text, no selected state and no click handler, also in a
        // recycled cell.
        if (data.label != null) {
            holder?.run {
                tvCell?.text = data.label
            }
            holder?.run {
                tvCell?.isSelected = data.enabled
            }
            holder?.run {
                tvCell?.setOnClickListener {
                    // Read once before flipping so the view, the data, allSelected and the count
                    // all work from the same old value.
                    val wasEnabled = data.enabled
                    it.isSelected = !wasEnabled
                    data.enabled = !wasEnabled
                    if (data.visible)
                        allSelected = !wasEnabled
                    if (!wasEnabled)++selectedCount else --selectedCount
                    handleSelect()
                }
            }
        } else {
            holder?.tvCell?.run {
                text = null
                isSelected = false
                setOnClickListener(null)
            }
        }
    }

    private fun handleSelect() {
        listener.onSelectSomething(selectedCount>=1)
    }

    fun updateList(list: List<RandomTopicItemBean>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    fun getDataList(): List<RandomTopicItemBean> = dataList

    inner class RandomVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvCell = itemView.findViewById<TextView>(R.id.tv_random_cell)
    }

    interface RandomSelectListener {
        fun onSelectSomething(hasSelected:Boolean)
    }
}
