/*
 * Shows episode search results in a NormalEpisodeAdapter tagged "SEARCH_EPISODE". It answers the
 * base class's callbacks: getPageListRequest hands over the one request object, onShowSearchList
 * replaces the adapter's list with a first page, and onShowSearchMoreList appends later pages.
 * Each item tap is counted under "episode", the same label getExposureType returns.
 */
package com.fm.fragment

import android.view.LayoutInflater
import com.fm.adapter.podcast.NormalEpisodeAdapter
import com.fm.bean.podcast.BasePodcastEpisodeBean
import com.fm.net.BasePageListRequest
import com.fm.net.NetConstant
import com.fm.net.OffsetRecord
import com.fm.util.JsonUtil
import com.google.gson.reflect.TypeToken
import com.live.radio.pop.music.fm.free.R

/**
 * The episodes tab of the search results; a tap plays the episode.
 */
class EpisodeSearchFragment : BaseSearchResultFragment<BasePodcastEpisodeBean>() {
    private var adapter: NormalEpisodeAdapter? = null

    /**
     * One request per fragment instance, for the first page and the later ones; the base puts the key.
     */
    private val request = BasePageListRequest<BasePodcastEpisodeBean>(
            NetConstant.domain + "podcast/episode_search", OffsetRecord(10), { json ->
        JsonUtil.fromJsonType<List<BasePodcastEpisodeBean>>(json, object : TypeToken<List<BasePodcastEpisodeBean>>() {}.type)
    })

    override fun initData(inflater: LayoutInflater) {
        adapter = NormalEpisodeAdapter(this, "SEARCH_EPISODE")
        recyclerView?.adapter = adapter
        adapter?.onItemClickListener = { _, _ ->
            pvClickItem("episode")
        }
        // The adapter and its click listener are set before the base initData runs, so anything
        // the base does there finds them in place.
        super.initData(inflater)
    }

    override fun onShowSearchList(list: List<BasePodcastEpisodeBean>) {
        // Calls the base first and then replaces the list. Further pages skip the base and use
        // addList, so earlier results stay.
        super.onShowSearchList(list)
        adapter?.setList(list)
    }

    override fun onShowSearchMoreList(list: List<BasePodcastEpisodeBean>) {
        adapter?.addList(list)
    }

    override fun getLayoutId(): Int {
        return R.layout.fg_result_search
    }

    override fun onRequestHeadFaild() {
    }

    override fun getPageListRequest(): BasePageListRequest<BasePodcastEpisodeBean> {
        return request
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the adapter together with the view, so a result that arrives later is skipped by
        // the ?. calls instead of reaching a detached list.
        adapter = null
    }

    override fun getExposureType(): String {
        return "episode"
    }
}
