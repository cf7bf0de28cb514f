/*
 * Shows a vertical list of station categories, each row holding a title, a "more" button and a
 * horizontal list of stations. Each row holder builds its own inner adapter, decoration and
 * visibility tracer once, and setData later swaps in the row's data. Item clicks and "more" clicks
 * pass through onItemClick and onMoreClick to the two nullable callback properties. The stations a
 * row shows on screen are reported to UsageRecorder under that row's title.
 */
package com.fm.adapter

import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fm.bean.OperateCategoryBean
import com.fm.bean.StationBean
import com.fm.fragment.SuperFg
import com.fm.util.DensityUtil
import com.fm.view.TracerRecyclerView
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder

/**
 * Implements IRecommendRecycleChildAdapter, so a caller can ask this adapter which positions and
 * view holders belong to it.
 */
class OperateCategoryAdapter(val fg: SuperFg) : RecyclerView.Adapter<OperateCategoryAdapter.OperateCategoryHV>(), IRecommendRecycleChildAdapter {

    /**
     * Gets the tapped station, its category's name and its index in the horizontal list; while
     * null, clicks are dropped.
     */
    var onOperateCategoryItemClick: ((bean: StationBean, title: String, position: Int) -> Unit)? = null
    var onMoreClickListener: ((title: String, playlistId: Int) -> Unit)? = null

    /**
     * The setter compares with !=, so setting a list equal to the current one does not call
     * notifyDataSetChanged.
     */
    var items: List<OperateCategoryBean.OperateBean>? = null
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    override fun onBindViewHolder(holder: OperateCategoryHV, position: Int) {
        // items is never null here, because getItemCount returns 0 for a null list and nothing
        // gets bound.
        holder.setData(items!![position])
    }

    inner class OperateCategoryHV(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var playlistId = 0
        /**
         * Set only by setData, but read by the click listener, the decoration and the tracer,
         * which all run after the first binding.
         */
        private lateinit var operateBean: OperateCategoryBean.OperateBean
        private val categoryName: TextView = itemView.findViewById<TextView>(R.id.tv_name)!!
        private val categoryMore: ImageView = itemView.findViewById<ImageView>(R.id.tv_more)!!
        private val operateStationList = itemView.findViewById<TracerRecyclerView>(R.id.rv_child_topic_home)
        private val operateCategoryListAdapter = OperateCategoryListAdapter()

        init {
            // Prefixing "" turns the label's CharSequence into a String.
            categoryMore.setOnClickListener { onMoreClick("" + categoryName.text, playlistId) }

            operateStationList.layoutManager = LinearLayoutManager(itemView.context).apply { orientation = LinearLayoutManager.HORIZONTAL }
            operateStationList.adapter = operateCategoryListAdapter
            operateCategoryListAdapter.setOnItemListener { bean, position -> onItemClick(bean, operateBean.name, position) }
            // Each holder has its own fresh list, so this check keeps at most one spacing
            // decoration on it.
            if (operateStationList.itemDecorationCount < 1) {
                operateStationList.addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        // Spacing example for a row with three stations: index 0 gets a 20dp left
                        // gap, indexes 1 and 2 get 12dp, and index 2, the last, also gets a 20dp
                        // right gap.
                        if (parent.getChildLayoutPosition(view) == 0)
                            outRect.left = DensityUtil.dp2px(20f)
                        else if (parent.getChildLayoutPosition(view) > 0)
                            outRect.left = DensityUtil.dp2px(12f)
                        // Uses the holder's current operateBean, so the last index follows
                        // whichever row is bound now.
                        if (parent.getChildLayoutPosition(view) == (operateBean.radios.size - 1))
                            outRect.right = DensityUtil.dp2px(20f)
                    }
                })
            }
            operateStationList.setTracerListener(object : TracerRecyclerView.TracerListener {
                override fun onFirstCompletelyVisibleChanged(position: Int) {
                }

                // Reports a show event for every named station before the given position
                override fun onLastVisibleChanged(position: Int) {
                    // The range excludes position, so position 3 reports indexes 0 to 2. Each
                    // later change reports those stations again, using the title currently shown.
                    for (i in 0 until position) {
                        val bean = operateBean.radios[i]
                        if (!TextUtils.isEmpty(bean?.name)) {
                            UsageRecorder.recordEventWithParams("/APP/HOME/CHANNEL_STATION_SHOW", hashMapOf("Name" to operateBean.radios[i]?.name!!).apply { put("CHANNEL", categoryName.text.toString()) })
                        }
                    }
                }

                override fun onDetached(position: Int) {
                }
            })
         }

        fun setData(bean: OperateCategoryBean.OperateBean){
            categoryName.text = bean.name
            operateCategoryListAdapter.setItems(bean.radios)
            playlistId = bean.playlist_id
            operateBean = bean
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OperateCategoryHV {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_recommend_category, parent, false)
        return OperateCategoryHV(inflate)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun getMyType(position: Int): Int {
        // With 3 items, positions 0 to 2 return 4 and any other position returns -1.
        return if (position in 0 until itemCount) TYPE_OPERATE_CATEGORY else -1
    }

    override fun isMyViewHolder(holder: RecyclerView.ViewHolder): Boolean {
        return holder is OperateCategoryHV
    }

    fun onItemClick(bean: StationBean, title: String, position: Int) {
        onOperateCategoryItemClick?.invoke(bean, title, position)
    }

    fun onMoreClick(title: String, playlistId: Int) {
        onMoreClickListener?.invoke(title, playlistId)
    }

    companion object {
        private const val TYPE_OPERATE_CATEGORY = 4

        const val TG = "xx-OperateCategoryAdapter"
    }

}
