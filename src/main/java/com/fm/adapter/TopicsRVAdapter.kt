/*
 * Shows topics in a list that uses two row layouts. A topic with categories gets a title, a "more"
 * link and a nested three-column grid of second-level topics. Any other topic gets a single
 * tappable entry row. Clicks from both row types and from the nested adapter are passed through
 * onMoreClick and onSecondTopicClick to optional lambdas set by the host. While a list row is
 * shown, its nested grid records the latest visible position for each topic name in
 * mapSecondTopicPv, and onHidePage reports these entries as events.
 */
package com.fm.adapter

import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fm.bean.TopicsBean
import com.fm.util.ColorTinter
import com.fm.view.TracerRecyclerView
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder
import com.evrelia.common.utils.LogUtils

class TopicsRVAdapter(val inflater: LayoutInflater, val fg: Fragment) : RecyclerView.Adapter<TopicsRVAdapter.BaseHV>() {

    var list: List<TopicsBean.ResultBean>? = null
        set(value) {
            // Any assignment redraws every row, and assigning null leaves zero rows because
            // getItemCount falls back to 0.
            field = value
            notifyDataSetChanged()
        }

    override fun getItemViewType(position: Int): Int {
        // The list is assumed non-null here, which holds whenever getItemCount is above zero. For
        // example, a topic with 2 categories gets TYPE_VIEW_LIST and one with 0 gets
        // TYPE_VIEW_ENTER.
        return if (list!![position].listCategoriesSize() > 0) TYPE_VIEW_LIST else TYPE_VIEW_ENTER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHV {
        return when (viewType) {
            // Any type other than TYPE_VIEW_LIST gets the entry layout, and its pressed colour is
            // applied once when the view is created, not on each bind.
            TYPE_VIEW_LIST -> ListHV(inflater.inflate(R.layout.item_topic_list, parent, false))
            else -> EnterHV(inflater.inflate(R.layout.item_topic_enter, parent, false).also { view ->
                ColorTinter.applyPressedColor(view.resources.getColor(R.color.topic_pressed_color), 0, view)
            })
        }
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    override fun onBindViewHolder(holder: BaseHV, position: Int) {
        // The holder keeps the bean and position, so click listeners attached once in init always
        // act on the row currently bound.
        holder.setData(list!![position], position)
    }

    /**
     * isList is true when the "more" link of a list row is tapped and false when an entry row is
     * tapped; nothing happens while this is null.
     */
    var lMoreClick: ((bean: TopicsBean.ResultBean, position: Int, isList: Boolean) -> Unit)? = null

    fun onMoreClick(bean: TopicsBean.ResultBean, position: Int, isList: Boolean) {
        LogUtils.logDebug(TG, "onMoreClick $bean")
        LogUtils.logDebug(TG, "posi -> $position")
        lMoreClick?.invoke(bean, position, isList)
    }

    var lSecondTopic: ((bean: TopicsBean.ResultBean.TopCategoriesBean, position: Int) -> Unit)? = null

    fun onSecondTopicClick(bean: TopicsBean.ResultBean.TopCategoriesBean, position: Int) {
        LogUtils.logDebug(TG, "onSecondTopicClick $bean")
        lSecondTopic?.invoke(bean, position)
    }

    /**
     * Keyed by topic name, and each inner map holds COUNT and LOCATION. Entries are never removed
     * here, so every onHidePage call reports all names collected so far.
     */
    val mapSecondTopicPv = HashMap<String, HashMap<String, String>>()

    // Reports the collected second-level topic views for every topic
    fun onHidePage() {
        LogUtils.logInfo(TG, "onHidePage -> $mapSecondTopicPv")
        mapSecondTopicPv.forEach {
            LogUtils.logInfo(TG, "onHidePage ${it.key} -> ${it.value}")
            // NAME is written into the stored map itself, but the recorder receives a copy of it.
            it.value["NAME"] = it.key
            UsageRecorder.recordEventWithParams("/APP/BROWSE_SHOW", HashMap<String, String>(it.value))
        }
    }

    abstract class BaseHV(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Lateinit, so the click and tracer callbacks in the subclasses depend on setData having
         * run first.
         */
        protected lateinit var bean: TopicsBean.ResultBean
        protected var posi: Int = 0

        open fun setData(bean: TopicsBean.ResultBean, position: Int) {
            this.bean = bean
            this.posi = position
        }
    }

    inner class ListHV(itemView: View) : BaseHV(itemView) {

        private val tvName: TextView = itemView.findViewById<TextView>(R.id.tv_name)!!
        private val tvMore: TextView = itemView.findViewById<TextView>(R.id.tv_more)!!
        private val rvSecondTopic = itemView.findViewById<TracerRecyclerView>(R.id.rv_child_topic_home)
        /**
         * Each list holder owns one nested adapter, which is reused across binds.
         */
        private val secondTopicsRVAdapter = SecondTopicRVAdapter(fg)

        init {
            tvMore.setOnClickListener { onMoreClick(bean, posi, true) }
            secondTopicsRVAdapter.onSecondTopicClick = { topCategoriesBean, position ->
                onSecondTopicClick(topCategoriesBean, position)
            }

            with(rvSecondTopic) {
                layoutManager = GridLayoutManager(itemView.context, 3)
                adapter = secondTopicsRVAdapter
                setTracerListener(object : TracerRecyclerView.TracerListener {
                    override fun onDetached(count: Int) {
                    }

                    override fun onFirstCompletelyVisibleChanged(posi: Int) {
                    }

                    // Remembers how far the second-level topics of this topic were shown
                    override fun onLastVisibleChanged(posi: Int) {
                        // This reads the holder's current bean, so after the holder is recycled,
                        // positions are recorded under the newly bound topic. Blank names are
                        // skipped.
                        if (!TextUtils.isEmpty(bean.name)) {
                            val map = mapSecondTopicPv[bean.name] ?: HashMap<String, String>()
                            // Each report overwrites the earlier one, so if position 5 is followed
                            // by 2, COUNT ends up as "2".
                            map["COUNT"] = (posi).toString()
                            map["LOCATION"] = "HOME"
                            mapSecondTopicPv[bean.name] = map
                        }
                    }
                })
            }
        }

        override fun setData(bean: TopicsBean.ResultBean, position: Int) {
            super.setData(bean, position)
            tvName.text = bean.name
            // Replaces the nested grid's items on every bind.
            secondTopicsRVAdapter.items = bean.top_categories
        }
    }

    inner class EnterHV(itemView: View) : BaseHV(itemView) {

        private val tvName: TextView

        init {
            tvName = itemView.findViewById<TextView>(R.id.tv_name)!!
            // Tapping anywhere on the entry row counts as a "more" click with isList false.
            itemView.setOnClickListener { onMoreClick(bean, posi, false) }
        }

        override fun setData(bean: TopicsBean.ResultBean, position: Int) {
            super.setData(bean, position)
            tvName.text = bean.name
        }
    }

    companion object {

        /**
         * These values are returned by getItemViewType; onCreateViewHolder tests only for
         * TYPE_VIEW_LIST.
         */
        const val TYPE_VIEW_LIST = 1
        const val TYPE_VIEW_ENTER = 2
        const val TG = "vz-TopicsRVAdapter"
    }

}
