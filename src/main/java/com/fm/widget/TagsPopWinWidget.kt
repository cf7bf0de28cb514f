/*
 * Shows a full-width popup of tag chips below an anchor view, marks one chip as selected and
 * reports taps on chips. showAsDropDown stores the selected index, inflates the popup layout and
 * fills a RecyclerView laid out by ChipsLayoutManager through the inner adapter. The adapter reads
 * the stored index each time a row is bound. Each row view carries its holder as its tag, so the
 * adapter's single click handler can recover the chip's text and position and pass them to the
 * listener given to setOnItemClick.
 */
package com.fm.widget

import android.graphics.drawable.ColorDrawable
import android.support.v4.widget.PopupWindowCompat
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.fm.util.AssertHelper
import com.live.radio.pop.music.fm.free.R

class TagsPopWinWidget(val inflater: LayoutInflater) {
    /**
     * Gets the tapped chip's text and adapter position; while it is null, taps do nothing.
     */
    private var onItemClickListener: ((item: String, i: Int) -> Unit)? = null
    /**
     * Holds the popup from the latest showAsDropDown call; each call replaces it, and dismiss()
     * closes only this one.
     */
    private var popWin: PopupWindow? = null
    /**
     * Compared with each bound position, so a value of 2 highlights the third tag.
     */
    private var selectedIndex = 0
    fun showAsDropDown(anchor: View?, dataList: List<String>, selectedIndex: Int, listener: PopupWindow.OnDismissListener) {
        // A null anchor shows nothing and leaves the stored state unchanged.
        if (anchor == null)
            return
        if (dataList.size < 0) {
            AssertHelper.fail()
            return
        }
        // Stored before the adapter is attached so that the first bind already sees it.
        this.selectedIndex = selectedIndex
        val context = anchor.context
        val view = LayoutInflater.from(context).inflate(R.layout.pop_tags_second_genre, null)
        val ivDismiss = view.findViewById<ImageView>(R.id.iv_dismiss_pop)
        // popWin is assigned later in this call, before the popup is shown and before this icon
        // can be tapped.
        ivDismiss.setOnClickListener { popWin?.dismiss() }
        val rvTabs: RecyclerView = view.findViewById<RecyclerView>(R.id.rv_pop_second_tags)

        // Chips flow left to right and wrap into rows that scroll vertically.
        val layoutManager = ChipsLayoutManager.newBuilder(context)
                .setOrientation(RecyclerView.VERTICAL)
                .setScrollingEnabled(true)
                .setChildGravity(Gravity.LEFT)
                .setRowStrategy(ChipsLayoutManager.STRATEGY_DEFAULT)
                .withLastRow(true)
                .build()
        rvTabs.layoutManager = layoutManager
        val tagsAdapter = TagsAdapter()
        tagsAdapter.items = dataList
        rvTabs.adapter = tagsAdapter
        // Focusable plus outside-touchable lets a touch outside the popup close it; the background
        // drawable is fully transparent.
        popWin = PopupWindow(view).apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            setBackgroundDrawable(ColorDrawable(0x00000000))
            isOutsideTouchable = true
            isFocusable = true
        }
        popWin?.apply {
            // Placed directly under the anchor with no offset.
            PopupWindowCompat.showAsDropDown(this, anchor, 0, 0, 0)
            // Runs on every way of closing, including the close icon.
            setOnDismissListener(listener)
        }
    }

    fun dismiss() {
        popWin?.dismiss()
    }

    fun setOnItemClick(listener: (item: String, i: Int) -> Unit) {
        onItemClickListener = listener
    }

    inner class TagsAdapter() : RecyclerView.Adapter<TagsAdapter.HV>(), View.OnClickListener {
        var items: List<String> = emptyList()
            set(value) {
                field = value
                // The whole list is redrawn on each assignment.
                notifyDataSetChanged()
            }

        override fun onBindViewHolder(holder: HV, position: Int) {
            val str = items[position]
            holder.setText(str, position)
            // Set on every bind because recycled holders may still show an earlier selection.
            holder.setSelected(selectedIndex == position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HV {
            val view = inflater.inflate(R.layout.pop_second_genre_tags, parent, false)
            val holder = HV(view)
            view.setOnClickListener(this)
            // Lets onClick find the holder from the clicked view.
            view.tag = holder
            return holder
        }

        override fun getItemCount(): Int = items.size

        override fun onClick(v: View) {
            val tag = v.tag ?: return
            val holder = tag as HV
            // posi was set at the last bind, so it matches the chip shown.
            onItemClickListener?.invoke(holder.getTextStr(), holder.posi)
        }

        inner class HV(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val tv = itemView.findViewById<TextView>(R.id.tab_custom_second_genre)
            /**
             * Stays -1 until the holder is first bound.
             */
            var posi = -1
            fun getTextStr(): String = tv.text as String
            fun setText(tag: String, posi: Int) {
                tv.text = tag
                this.posi = posi
            }

            fun setSelected(selected: Boolean) {
                tv.isSelected = selected
            }
        }
    }

    companion object {
        const val TG = "TagsPopWinWidget"
    }
}
