/*
 * Shows podcast channels that match a search, on top of the base search result fragment. initData
 * builds the list adapter, which records a show event for each channel. It attaches the adapter to
 * the list, sets the click action and then runs the base setup. Results arrive through callbacks:
 * the first page replaces the list and later pages are appended. The adapter reference is dropped
 * when the view is destroyed.
 */
package com.fm.fragment

import android.util.Log
import android.view.LayoutInflater
import com.fm.act.SupportFragmentActivity
import com.fm.adapter.podcast.NormalPodcastAdapter
import com.fm.bean.podcast.PodcastBean
import com.fm.bean.podcast.PodcastSource
import com.fm.intent.IntentNavigator
import com.fm.net.BasePageListRequest
import com.fm.net.podcast.PodcastRequestFactory
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder

class ChannelSearchFragment: BaseSearchResultFragment<PodcastBean>() {
    private var adapter: NormalPodcastAdapter?=null
    /**
     * This request is created once per fragment instance, so getPageListRequest returns the same
     * object on every call.
     */
    private val request = PodcastRequestFactory.createChannelSearchRequest()


    override fun initData(inflater: LayoutInflater) {
        // A null podcast id is recorded as the text "null", because toString on a nullable value
        // gives that.
        adapter = NormalPodcastAdapter(this, {
            UsageRecorder.recordEventWithParams(
                "/APP/PODCAST/CHANNEL_SHOW",
                hashMapOf("SOURCE" to PodcastSource.SEARCH_CHANNEL.name,"ID" to it.podcastBean?.podcast_id.toString()))
        })
        // Without a list view, this step hands over no adapter.
        recyclerView?.run {
            adapter = this@ChannelSearchFragment.adapter
        }
        // Opening the podcast casts the host activity, so it must be a SupportFragmentActivity or
        // the cast throws.
        adapter?.onItemClickListener = { _, t ->
            pvClickItem("channel")
             IntentNavigator.openPodcast(
                 activity as SupportFragmentActivity, t?.podcast_id,"SEARCH_CHANNEL")
        }

        // The base setup runs last, so the adapter and its listener are already in place for
        // whatever it triggers.
        super.initData(inflater)
    }

    override fun onShowSearchList(list: List<PodcastBean>) {
        super.onShowSearchList(list)
        adapter?.setList(list)
        Log.i("sjh","channel onShowSearchList")
    }



    override fun getLayoutId(): Int {
        return R.layout.fg_result_search
    }

    override fun onRequestHeadFaild() {
        Log.i("sjh"," channel fail")
    }



    override fun getPageListRequest(): BasePageListRequest<PodcastBean> {
        return request
    }

    override fun onShowSearchMoreList(list: List<PodcastBean>) {
        // Appends rather than replaces, unlike onShowSearchList.
        adapter?.addList(list)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once this is cleared, any later result callbacks reach no adapter and do nothing.
        adapter= null
    }

    override fun getExposureType(): String {
        return "channel"
    }
}
