/*
 * Shows station search results in a list and keeps each row's playing indicator in step with the
 * player. getPageListRequest hands out one request object kept for the fragment's life, while
 * onShowSearchList replaces the adapter's rows and onShowSearchMoreList appends to them. initData
 * builds the adapter, wires its click callbacks, registers with EventBus and only then calls the
 * base initData; onDestroyView detaches the adapter and unregisters. Player events arrive on the
 * main thread and mark or unmark the matching row through showPlayingStation.
 */
package com.fm.fragment

import android.support.annotation.CallSuper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.fm.adapter.station.BaseStationsAdapter
import com.fm.adapter.station.SearchStationAdapter
import com.fm.bean.SearchBean
import com.fm.db.entity.BaseStation
import com.fm.event.IFMPlayerEvent
import com.fm.event.IOnPausePlayEvent
import com.fm.event.IOnPreparedAndStart
import com.fm.event.OnFMPlayerStateChangedEvent
import com.fm.event.OnPausePlayEvent
import com.fm.event.OnRequestStreamUrlEvent
import com.fm.event.OnSetStationEvent
import com.fm.event.OnStartPlayEvent
import com.fm.net.ApiClient
import com.fm.net.SearchPageStationRequest
import com.fm.player.PlayerDelegateMgr
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder
import com.evrelia.common.utils.LogUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RadioSearchFragment : BaseSearchResultFragment<SearchBean.SearchStationBean>(), IFMPlayerEvent, IOnPausePlayEvent, IOnPreparedAndStart {

    /**
     * Created once per fragment instance and returned on every getPageListRequest call, so the
     * same request object is reused rather than rebuilt.
     */
    private var requester = ApiClient.searchPageStationRequest()

    override fun getPageListRequest(): SearchPageStationRequest {
        return requester
    }

    override fun getLayoutId(): Int {
        return R.layout.fg_result_search
    }

    private var adapter: SearchStationAdapter? = null

    companion object {
        const val TG = "vz-RadioSearchFragment"
    }

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView?.let {
            it.adapter = null
        }
        recyclerView = null
        // Matches the register call in initData; without it EventBus would keep this fragment as a
        // subscriber and keep delivering player events after its list is gone.
        EventBus.getDefault().unregister(this)
    }

    override fun initData(inflater: LayoutInflater) {
        adapter = SearchStationAdapter(inflater, R.layout.item_search_item, this)
        // Assumes the list view exists here; a null would throw before the adapter is
        // wired.
        recyclerView!!.adapter = adapter
        // A row click only records a "radio" click, the feedback action opens a popup anchored to
        // the row, and share or report logs a usage event tagged with source SEARCH and the
        // station id, with the event name chosen by isShareButton.
        adapter?.setOnItemClick(object : BaseStationsAdapter.OnItemClick {
            override fun onClick(station: BaseStation?) {
                pvClickItem("radio")
            }

            override fun onFeedBackClick(anchor: View, window: PopupWindow, position: Int) {
                showFeedBackPopup(anchor, window, position, recyclerView)
            }

            override fun onShareOrReportClick(id: Long, isShareButton: Boolean) {
                val params = HashMap<String, String>()
                params["SOURCE"] = "SEARCH"
                params["STATION_ID"] = id.toString()
                if (isShareButton) {
                    UsageRecorder.recordEventWithParams("/APP/STATION_SHARE", params)
                } else {
                    UsageRecorder.recordEventWithParams("/APP/STATION_REPORT", params)

                }
            }

        })
        EventBus.getDefault().register(this)
        super.initData(inflater)
    }

    override fun onRequestHeadFaild() {
    }

    override fun onShowSearchList(list: List<SearchBean.SearchStationBean>) {
        super.onShowSearchList(list)
        adapter?.setList(list)
        LogUtils.logDebug(TG, "onShowSearchList $list")
        Log.i("sjh", "radio onShowSearchList")
        // Re-applies the playing mark after the rows are replaced, but only when the player
        // reports playing; with no current station, or a paused one, nothing is marked.
        PlayerDelegateMgr.getCurrentStationBean()?.let {
            if (PlayerDelegateMgr.isPlaying()) {
                adapter?.showPlayingStation(it, true)
            }
        }
    }


    /**
     * Appends rather than replaces, and unlike onShowSearchList it neither calls super nor
     * re-checks the current station.
     */
    override fun onShowSearchMoreList(list: List<SearchBean.SearchStationBean>) {
        adapter?.addAll(list)
    }

    override fun getExposureType(): String = "radio"

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onSetStation(event: OnSetStationEvent) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onRequestStreamUrl(event: OnRequestStreamUrlEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onFMPlayerStateChangedEvent(event: OnFMPlayerStateChangedEvent) {
        // Only playing states mark a row; any other state change leaves the marks as they are, and
        // unmarking is left to onPausePlay.
        if (event.isPlaying()) {
            adapter?.showPlayingStation(event.getStation(), true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onPausePlay(event: OnPausePlayEvent) {
        adapter?.showPlayingStation(event.getStation(), false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onPreparedAndStart(event: OnStartPlayEvent) {
        adapter?.showPlayingStation(event.getStation(), true)
    }

}
