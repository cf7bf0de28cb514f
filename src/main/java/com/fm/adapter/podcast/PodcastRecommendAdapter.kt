/*
 * Merges three child adapters into one list: the category section first, then the title row, then
 * the podcast items. Each global position is turned into a child-local index by subtracting the
 * item counts of the sections before it. View-type checks decide which child creates and binds
 * each holder. initAdapter must run before any other call, because all three children are lateinit
 * and get created there.
 */
package com.fm.adapter.podcast

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.fm.adapter.CategoryAdapter
import com.fm.adapter.ListTitleChildAdapter
import com.fm.bean.TopicsBean
import com.fm.bean.podcast.PodcastBean
import com.fm.bean.podcast.PodcastSource
import com.fm.fragment.SuperFg
import com.fm.manager.CategoryBuilder
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder
import com.evrelia.common.utils.LogUtils

/**
 * Shows the podcast categories first, then the channel title, then the podcast list.
 */
class PodcastRecommendAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TG = "xx-PodcastRecommendAdapter"
    }

    /**
     * Reading any of these before initAdapter throws UninitializedPropertyAccessException.
     */
    private lateinit var normalPodcastAdapter: NormalPodcastAdapter
    private lateinit var podcastCategoryAdapter: CategoryAdapter
    private lateinit var titleListChildAdapter: ListTitleChildAdapter

    fun initAdapter(fragment: SuperFg) {
        // The callback records one show event per podcast item, with source TOP_CHANNEL. If
        // podcastBean is null, the ID parameter becomes the string "null", because toString is
        // called on a nullable value.
        normalPodcastAdapter = NormalPodcastAdapter(fragment) {
            UsageRecorder.recordEventWithParams("/APP/PODCAST/CHANNEL_SHOW", HashMap<String, String>().apply {
                put("SOURCE", PodcastSource.TOP_CHANNEL.name)
                put("ID", it.podcastBean?.podcast_id.toString())
            })
        }

        // Sixteen backgrounds that repeat the six category images in order: 1 to 6, 1 to 6, then 1
        // to 4.
        val listResource: List<Int> = listOf(
            R.mipmap.bg_podcast_category_1,
            R.mipmap.bg_podcast_category_2,
            R.mipmap.bg_podcast_category_3,
            R.mipmap.bg_podcast_category_4,
            R.mipmap.bg_podcast_category_5,
            R.mipmap.bg_podcast_category_6,
            R.mipmap.bg_podcast_category_1,
            R.mipmap.bg_podcast_category_2,
            R.mipmap.bg_podcast_category_3,
            R.mipmap.bg_podcast_category_4,
            R.mipmap.bg_podcast_category_5,
            R.mipmap.bg_podcast_category_6,
            R.mipmap.bg_podcast_category_1,
            R.mipmap.bg_podcast_category_2,
            R.mipmap.bg_podcast_category_3,
            R.mipmap.bg_podcast_category_4
        )

        podcastCategoryAdapter = CategoryBuilder(fragment)
            .setFatherLayout(R.string.category)
            .setItemLayout(R.layout.item_podcast_category, listResource, 10f, 8f)
            .setPathForRecord("/APP/PODCAST/CATEGORY_SHOW").build()

        titleListChildAdapter = ListTitleChildAdapter(R.string.top_channel)
        // The title row starts visible; clearData is the only place here that hides it again.
        checkTitleToShow(true)
    }

    private fun checkTitleToShow(show: Boolean) {
        titleListChildAdapter.setTitleShow(show)
    }

    fun setPodcastRecommendData(data: List<PodcastBean>?) {
        // The list may be null. The whole adapter is refreshed because a change in the podcast
        // count moves no other section, but the total count still changes.
        normalPodcastAdapter.setList(data)
        notifyDataSetChanged()
    }

    fun setPodcastCategoryData(data: List<TopicsBean.ResultBean.TopCategoriesBean>?) {
        // A null category list becomes an empty list here, while clearData passes null straight to
        // setList.
        podcastCategoryAdapter.setList(data ?: ArrayList())
        notifyDataSetChanged()
    }

    /**
     * Makes no notify call, unlike the two setters, so the view shows the cleared state only after
     * a later refresh.
     */
    fun clearData() {
        normalPodcastAdapter.setList(null)
        podcastCategoryAdapter.setList(null)
        titleListChildAdapter.setTitleShow(false)
    }

    fun getNormalPodcastAdapter() = normalPodcastAdapter

    fun getPodcastCategoryAdapter() = podcastCategoryAdapter

    /**
     * A positive value from getMyType means the position belongs to that child. For example, with
     * 2 category items and 1 title item, position 5 becomes 3 after the category offset, fails the
     * title check, and maps to podcast index 2.
     */
    override fun getItemViewType(position: Int): Int {
        var mViewType =
            podcastCategoryAdapter.getMyType(position)
        LogUtils.logDebug(TG, "mViewType：$mViewType")
        if (mViewType > 0) return mViewType

        // This shadows the parameter, so later lines see the position relative to the end of the
        // category section.
        val position = position - podcastCategoryAdapter.itemCount
        mViewType = titleListChildAdapter.getMyType(position)
        if (mViewType > 0) return mViewType

        return normalPodcastAdapter.getItemViewType(position - titleListChildAdapter.itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the category and title constants goes to the podcast adapter,
        // so those constants must not clash with the podcast types.
        return if (CategoryAdapter.TYPE_CATEGORY == viewType) {
            LogUtils.logDebug(TG, "onCreateViewHolder：$viewType")
            podcastCategoryAdapter.createViewHolder(parent, viewType)
        } else if (ListTitleChildAdapter.TYPE_TITLE == viewType) {
            titleListChildAdapter.createViewHolder(parent, viewType)
        } else {
            LogUtils.logDebug(TG, "onCreateViewHolder：$viewType")
            normalPodcastAdapter.createViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        LogUtils.logDebug(TG, "onBindViewHolder：${podcastCategoryAdapter.getMyType(position)}")
        // The same offsets as in getItemViewType are applied here. Each cast is sound only because
        // onCreateViewHolder made the holder from the child that owns this view type.
        if (podcastCategoryAdapter.getMyType(position) > 0) {
            podcastCategoryAdapter.onBindViewHolder(holder as CategoryAdapter.CategoryHV, position)
            return
        }

        val position = position - podcastCategoryAdapter.itemCount

        if (titleListChildAdapter.getMyType(position) > 0) {
            titleListChildAdapter.onBindViewHolder(holder as ListTitleChildAdapter.MyHolder, position)
            return
        }

        normalPodcastAdapter.onBindViewHolder(
            holder as NormalPodcastAdapter.MyHolder,
            position - titleListChildAdapter.itemCount
        )
    }

    override fun getItemCount(): Int {
        LogUtils.logDebug(
            TG,
            "getItemCount：${podcastCategoryAdapter.itemCount + normalPodcastAdapter.itemCount}"
        )
        // The total is the sum of all three sections, so hiding the title changes the count only
        // if the title adapter's itemCount reflects setTitleShow.
        return podcastCategoryAdapter.itemCount + titleListChildAdapter.itemCount + normalPodcastAdapter.itemCount
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // Only podcast holders get their attach and detach events forwarded to their child; all
        // other holders get the default behaviour.
        if (normalPodcastAdapter.isMyType(holder)) {
            normalPodcastAdapter.onViewAttachedToWindow(holder as NormalPodcastAdapter.MyHolder)
        } else {
            super.onViewAttachedToWindow(holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (normalPodcastAdapter.isMyType(holder)) {
            normalPodcastAdapter.onViewDetachedFromWindow(holder as NormalPodcastAdapter.MyHolder)
        } else {
            super.onViewDetachedFromWindow(holder)
        }
    }
}
