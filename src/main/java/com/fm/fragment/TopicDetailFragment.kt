/*
 * Loads the station list of one playlist for the shared station-list screen. newFg packs a title
 * and playlist id into the fragment's arguments, and onCreateView reads them back before the base
 * view is built. fetchStations resets paging and sets playlist_id; fetchMoreStations then pages on
 * with the same requester.
 */
package com.fm.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.fm.bean.StationBean
import com.fm.net.ApiClient
import com.fm.net.RequestResultBean
import com.fm.net.TopicStationRequest

class TopicDetailFragment : BaseStationListFragment() {
    /**
     * A single requester per fragment keeps the page offset between fetchStations and
     * fetchMoreStations.
     */
    private val stationsRequester: TopicStationRequest = ApiClient.topicStationRequest()
    private var titleFg = "Stations"
    private var idPlayList = 0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val arguments = arguments
        if (arguments != null) {
            // Missing keys keep the defaults, so a fragment built without newFg shows "Stations"
            // with id 0.
            titleFg = arguments.getString(KEY_ARGUMENT_TITLE, titleFg)
            idPlayList = arguments.getInt(KEY_ARGUMENT_ID, 0)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun canRequestStation(): Boolean {
        // Id 0, the default when no id was passed, blocks requests, and so does any negative id.
        return idPlayList > 0
    }

    override fun getTitle(): String {
        return titleFg
    }

    override fun hasMoreStationsPage(): Boolean {
        return stationsRequester.hasMorePage()
    }

    override fun fetchStations(): RequestResultBean<List<StationBean>> {
        // Each full fetch starts again at the first page instead of continuing from the last
        // offset.
        stationsRequester.resetOffsetOfPage()
        stationsRequester.putJsonParam("playlist_id", idPlayList)
        return stationsRequester.request()
    }

    override fun fetchMoreStations(): RequestResultBean<List<StationBean>> {
        return stationsRequester.requestNextPage()
    }

    companion object {
        private const val KEY_ARGUMENT_TITLE = "title"
        private const val KEY_ARGUMENT_ID = "play_list_id"

        fun newFg(title: String, id: Int): TopicDetailFragment {
            val fragment = TopicDetailFragment()
            val arguments = Bundle()
            arguments.putString(KEY_ARGUMENT_TITLE, title)
            arguments.putInt(KEY_ARGUMENT_ID, id)
            fragment.arguments = arguments
            return fragment
        }
    }
}
