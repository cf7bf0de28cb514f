/*
 * Presents one RecyclerView list made by joining four child adapters in a fixed order: the
 * operate-list loading row, the title, the recommend loading row, and the recommended stations.
 * Each global position is turned into a child-local index by subtracting the item counts of the
 * children before it. Type lookup, binding and item counting are all passed to the child that owns
 * the position or holder. initAdapter must run before anything else, since every child field is
 * lateinit. Data changes go to the station child, the title and loading rows are shown or hidden
 * to match, and then the whole list is refreshed.
 */
package com.fm.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.fm.adapter.station.BaseStationsAdapter
import com.fm.adapter.station.GGStationsAdapter
import com.fm.adapter.station.RecommendStationAdapter
import com.fm.bean.StationBean
import com.fm.db.entity.BaseStation
import com.fm.fragment.SuperFg
import com.fm.util.AssertHelper
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.utils.LogUtils

class FMRecommendAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var recommendStationAdapter: RecommendStationAdapter
    private lateinit var titleListChildAdapter: ListTitleChildAdapter

    private lateinit var loadingOperateListChildAdapter: ListLoadingAdapter
    private lateinit var recommendLoadingAdapter: RecommendLoadingAdapter
    /**
     * The order of this list sets the row order on screen. Every position-offset loop in this
     * class depends on that order.
     */
    private lateinit var childAdapters: List<IRecommendRecycleChildAdapter>

    companion object {

        const val TG = "vz-FMRecommendAdapter"
        const val DEEPLINK_MUSIC = 93
        const val PAYLOAD_TYPE_SHOW_ANIM = "showAnim"
        const val PAYLOAD_TYPE_NO_SHOW_ANIM = "noShowAnim"
        private const val TYPE_OPERATE_CATEGORY = 4


    }

    /**
     * Builds the children and puts them in display order. The title starts visible. The recommend
     * loading row is shown only if the station child starts empty.
     */
    fun initAdapter(inflater: LayoutInflater, fragment: SuperFg) {

        recommendStationAdapter = RecommendStationAdapter(inflater, fragment, R.layout.item_recommended_home)
        titleListChildAdapter = ListTitleChildAdapter(R.string.recommend)
        loadingOperateListChildAdapter = ListLoadingAdapter(fragment)
        recommendLoadingAdapter = RecommendLoadingAdapter(fragment)

        childAdapters = arrayListOf(loadingOperateListChildAdapter, titleListChildAdapter, recommendLoadingAdapter, recommendStationAdapter)

        checkTitleToShow(true)
        checkRecommendLoadingToShow()
    }

    private fun checkTitleToShow(ifshow: Boolean) {
        titleListChildAdapter.setTitleShow(ifshow)
    }

    /**
     * The loading row is shown exactly when the station child reports zero items.
     */
    private fun checkRecommendLoadingToShow() {
        val empty = recommendStationAdapter.getItemCount() == 0
        recommendLoadingAdapter.show(empty)

    }

    /**
     * A null list also switches the loading row to its reload state, before the empty check runs.
     */
    fun setRecommendData(data: List<StationBean>?) {
        recommendStationAdapter.setList(data)
        if (data == null) {
            recommendLoadingAdapter.showReload()
        }
        checkRecommendLoadingToShow()
        notifyDataSetChanged()
    }

    /**
     * Left empty because binding is done in the payload overload below, which RecyclerView calls
     * for every bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }

    /**
     * Hides the title, unlike initAdapter, which shows it.
     */
    fun clearData() {
        recommendStationAdapter.setList(null)
        titleListChildAdapter.setTitleShow(false)
        checkRecommendLoadingToShow()
        notifyDataSetChanged()
    }

    fun showPlayingStation(station: BaseStation?, animation: Boolean) {
        recommendStationAdapter.showPlayingStation(station, animation)
        notifyDataSetChanged()
    }

    fun getRecommendStationAdapter(): RecommendStationAdapter {
        return recommendStationAdapter
    }

    fun getRecommendLoadingAdapter(): RecommendLoadingAdapter {
        return recommendLoadingAdapter
    }

    /**
     * Each child is asked about the remaining index, and the first positive type wins. Example
     * with counts 1, 1, 0, 5 and position 3: the index drops to 2, then 1, then stays 1, and the
     * station child answers getMyType(1).
     */
    override fun getItemViewType(position: Int): Int {
        LogUtils.logDebug(TG, "getItemViewType0 $position")
        var i = position
        childAdapters.forEach {
            val itemType = it.getMyType(i)
            if (itemType > 0) {
                LogUtils.logDebug(TG, "------ getItemViewType1 $position:  $i, $itemType ${it.javaClass.simpleName} ------ ")
                return itemType
            }
            i -= it.getItemCount()
            LogUtils.logDebug(TG, "getItemViewType2  $position : $i")

        }
        // Reached only when no child gives a positive type. It falls back to the station child
        // with the leftover index.
        AssertHelper.fail("getItemViewType3 $i, $position")
        return recommendStationAdapter.getItemViewType(i)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 5: title, 6: operate list loading, 7: recommend loading; anything else is a station item
        return when (viewType) {
            ListTitleChildAdapter.TYPE_TITLE -> titleListChildAdapter.createViewHolder(parent, viewType)
            ListLoadingAdapter.TYPE_LISTLOADING -> loadingOperateListChildAdapter.createViewHolder(parent, viewType)
            RecommendLoadingAdapter.TYPE_RECOMMEND_LOADING -> recommendLoadingAdapter.createViewHolder(parent, viewType)
            else -> recommendStationAdapter.createViewHolder(parent, viewType)
        }
    }

    override fun getItemCount(): Int {
        var count = 0
        childAdapters.forEach { count += it.getItemCount() }
        return count
    }

    /**
     * The owner is found by isMyViewHolder and not by position. The index is still reduced by the
     * counts of the earlier children, so the owner gets a local position. When there are no
     * payloads, the plain bind of the child is called.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        var i = position
        childAdapters.forEach {
            if (it.isMyViewHolder(holder)) {
                if (payloads != null && !payloads.isEmpty()) {
                    (it as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, i, payloads)
                } else {
                    (it as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, i)
                }
                return
            } else {
                i -= it.getItemCount()
            }
        }
    }

    /**
     * Only station holders are forwarded to the station child, which is why the cast to BaseHolder
     * is needed.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (recommendStationAdapter.isStationItemHolder(holder)) {
            recommendStationAdapter.onViewAttachedToWindow(holder as BaseStationsAdapter.BaseHolder)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (recommendStationAdapter.isStationItemHolder(holder)) {
            recommendStationAdapter.onViewDetachedFromWindow(holder as BaseStationsAdapter.BaseHolder)
        }
    }

    /**
     * Only the station child is released here.
     */
    fun destory() {
        recommendStationAdapter.destroy()
    }

    /**
     * Finds the row of the station with the given eId and refreshes just that row, with a payload
     * that marks whether to animate. beanIdx counts only TYPE_STATION rows, because the list holds
     * beans for those rows alone. If there is no match, nothing is notified.
     */
    fun notifyStationItem(eId: Long, animation: Boolean) {
        var i = 0
        var beanIdx = 0
        val payload = if (animation) PAYLOAD_TYPE_SHOW_ANIM else PAYLOAD_TYPE_NO_SHOW_ANIM
        for (idx in 0 until  recommendStationAdapter.getItemCount()){
            if ( recommendStationAdapter.getItemViewType(idx)==GGStationsAdapter.TYPE_STATION){
                val bean = recommendStationAdapter.list?.get(beanIdx)
                if (bean!=null && eId == bean.eId){
                    val adapterIdx = findAdapter( recommendStationAdapter)
                    if (adapterIdx != -1){
                        // Adds up the counts of the children before the station child to get its
                        // global offset.
                        for (adt in 0 until adapterIdx){
                            i+=childAdapters[adt].getItemCount()
                        }
                        notifyItemChanged(i+idx, payload)
                        return
                    }
                }
                beanIdx++
            }

        }
    }

    /**
     * Returns the index of the child in childAdapters, or -1 if it is not there.
     */
    fun findAdapter(adapter: IRecommendRecycleChildAdapter): Int {
        val count = childAdapters.size
        for (i in 0 until count ){
            if ( childAdapters[i] == adapter){
                return i
            }
        }
        return -1
    }


}
