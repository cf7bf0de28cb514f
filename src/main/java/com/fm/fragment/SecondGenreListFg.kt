/*
 * Shows a paged list of radio stations for one category that arrives as a parcelable fragment
 * argument. Pages are fetched on an IO thread and appended to a station adapter on the main
 * thread. The requestMode field stops the same kind of request from running twice and goes back to
 * IDLE when a response arrives or the view is destroyed. The first page swaps the list for a
 * loading or reload widget, while later pages, fetched as the user scrolls, only use the tail
 * widget. EventBus player events, registered in onCreateView and unregistered in onDestroyView,
 * keep the playing-station highlight in sync.
 */
package com.fm.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.fm.adapter.listener.UpwardScrollListener
import com.fm.adapter.station.BaseStationsAdapter
import com.fm.adapter.station.NoTagStationAdapter
import com.fm.bean.StationBean
import com.fm.bean.TopicsBean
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
import com.fm.player.PlaySource
import com.fm.player.PlayerDelegateMgr
import com.fm.util.AssertHelper
import com.fm.util.DensityUtil
import com.fm.util.EasyToast
import com.fm.widget.ListTailWidget
import com.fm.widget.ReloadWidget
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder
import com.evrelia.common.utils.LogUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SecondGenreListFg : SuperFg(), IFMPlayerEvent, IOnPausePlayEvent, IOnPreparedAndStart {

    private var rcViewStation: RecyclerView? = null
    private var scrollListener: UpwardScrollListener? = null
    private var stationsAdapter:  BaseStationsAdapter<StationBean>? = null
    private var disposable: Disposable? = null
    private var reloadWidget: ReloadWidget? = null
    private var listTailWidget: ListTailWidget? = null
    /**
     * Created once per fragment instance, so it outlives view recreation; it keeps the category_id
     * parameter and the page offset between calls.
     */
    private val stationsRequester = ApiClient.newPageStationRequest()
    /**
     * IDLE means no request is running. A new request with the same mode is dropped, while one
     * with a different mode replaces the running one, because requestStations disposes the earlier
     * subscription.
     */
    private var requestMode: RequestMode = RequestMode.IDLE
    private var bean: TopicsBean.ResultBean.TopCategoriesBean? = null

    companion object{
        private const val topCategoryKey = "KEY_TOP_CATEGORY_BEAN"
        private var logTag = "xm-SecondGenreListFg"
        /**
         * The bean is stored in the arguments bundle so it survives fragment recreation;
         * onCreateView reads it back under the same key.
         */
        fun newFg(bean: TopicsBean.ResultBean.TopCategoriesBean): SecondGenreListFg {
            val secondGenreListFg = SecondGenreListFg()
            val bundle = Bundle()
            bundle.putParcelable(topCategoryKey, bean)
            secondGenreListFg.arguments = bundle

            return secondGenreListFg
        }
    }

    enum class RequestMode{
        IDLE,
        REQUEST_LIST,
        REQUEST_MORE,
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // With no bean, the fragment returns a null view before registering with EventBus or
        // building any widgets.
        bean = arguments?.getParcelable(topCategoryKey)
        if (bean == null){
            AssertHelper.fail()
            EasyToast.show("SecondGenreListFg error : data is null")
            return null
        }

        // Paired with the unregister in onDestroyView, so player events only reach this fragment
        // while its view exists.
        EventBus.getDefault().register(this)


        val view = inflater.inflate(R.layout.fg_second_genre_list, container, false)
        initView(view)

        loadStations()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is detached from the RecyclerView before it is cleared and destroyed, so the
        // view no longer holds the dropped adapter.
        rcViewStation?.adapter = null
        rcViewStation = null
        scrollListener = null
        stationsAdapter?.list?.clear()
        stationsAdapter?.destroy()
        stationsAdapter = null

        reloadWidget = null
        listTailWidget = null

        // Disposing here stops a pending response from reaching the nulled views. Resetting to
        // IDLE lets the next onCreateView start a fresh request instead of seeing a repeat.
        disposable?.dispose()
        disposable = null
        EventBus.getDefault().unregister(this)
        requestMode = RequestMode.IDLE
    }

    private fun initView(view: View) {
        stationsAdapter = NoTagStationAdapter(layoutInflater,
            this, R.layout.item_recommended_home, PlaySource.SECOND_GENRE_LIST)
        stationsAdapter?.setOnItemClick(
                object : BaseStationsAdapter.OnItemClick {
                    override fun onClick(station: BaseStation?) {
                    }

                    override fun onFeedBackClick(anchor: View, window: PopupWindow, position: Int) {
                        showFeedBackPopup(anchor, window, position)
                    }

                    override fun onShareOrReportClick(stationId: Long, isShare: Boolean) {
                        // SOURCE is only added when the category name is non-null; STATION_ID is
                        // always sent.
                        val map = HashMap<String, String>()
                        bean?.category_name?.let {
                            map["SOURCE"] = it
                            LogUtils.logDebug(logTag, "onShareOrReportClick: $it")
                        }
                        map["STATION_ID"] = stationId.toString()
                        if (isShare) {
                            UsageRecorder.recordEventWithParams("/APP/STATION_SHARE", map)
                        } else {
                            UsageRecorder.recordEventWithParams("/APP/STATION_REPORT", map)
                        }
                    }
                }
        )
        listTailWidget = ListTailWidget(this, view.findViewById(R.id.list_tail))

        rcViewStation = view.findViewById(R.id.rcv_station)
        // The lambda passed to the listener only asks for the next page while the requester
        // reports more pages, so scrolling past the last page fetches nothing.
        scrollListener = UpwardScrollListener { if (stationsRequester.hasMorePage()) requestMoreStations() }
        scrollListener?.apply {
            upScrollListener = { listTailWidget?.hide() }
            // Reaching the bottom shows "loading" while pages remain and "end" once they run out.
            bottomReachedListener = {
                if (stationsRequester.hasMorePage()) listTailWidget?.showLoading()
                else listTailWidget?.showEnd()
            }
        }

        rcViewStation?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = stationsAdapter
            // The cast cannot fail because scrollListener was assigned just above.
            addOnScrollListener(scrollListener as UpwardScrollListener)
        }

        reloadWidget = ReloadWidget(this, view.findViewById(R.id.root_reload))
        // Retrying always reloads the first page with full screen-state updates.
        reloadWidget?.setOnReloadListener {
            requestStations()
        }
    }

    private fun showFeedBackPopup(anchor: View, window: PopupWindow, position: Int) {
        // The popup sits 30dp above the anchor by default. Example: at position 8 with the last
        // visible item at 10, 8 + 2 >= 10 holds, so it moves to 60dp. The x offset of -115dp
        // shifts it left of the anchor.
        var yoff = -DensityUtil.dp2px(30f)

        // Items near the bottom of the visible list get the popup shifted further up
        if (position + 2 >= (rcViewStation?.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()) {
            yoff = -DensityUtil.dp2px(60f)
        }

        window.showAsDropDown(anchor, -DensityUtil.dp2px(115f), yoff)
    }

    private fun loadStations() {
        requestStations()
    }

    private fun requestMoreStations() {
        requestStations(RequestMode.REQUEST_MORE, false)
    }

    /**
     * The defaults make a plain call a first-page load that drives the full-screen loading and
     * reload states. requestMoreStations passes false, so a failed next page leaves the list
     * visible.
     */
    private fun requestStations(mode: RequestMode = RequestMode.REQUEST_LIST, updateState: Boolean = true) {
        val category = bean
        // A missing category still shows the reload widget, but only in REQUEST_LIST mode.
        if (category == null) {
            LogUtils.logWarning(logTag, "initData bean nameOfTag is empty")
            showReload(mode)
            return
        }
        LogUtils.logDebug(logTag, "requestStations $category , $requestMode --- $mode $updateState")
        // This guard keeps rapid scroll callbacks from queuing several fetches of the same page.
        if (requestMode == mode) {
            LogUtils.logWarning(logTag, "request repeat $requestMode")
            return
        }

        requestMode = mode
        LogUtils.logDebug(logTag, "requestStations1")
        showLoading(mode)
        disposable?.dispose()
        // The single dummy emission exists only to move the blocking request onto the IO thread,
        // where map runs it synchronously.
        disposable = Observable.just("")
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map {
                    LogUtils.logDebug(logTag, "requestStations2")
                    if (mode == RequestMode.REQUEST_MORE) {
                        stationsRequester.requestNextPage()
                    } else {
                        LogUtils.logDebug(logTag, "requestStations3+${category?.category_id}")
                        // A first-page load stores the category and resets the offset, so paging
                        // restarts. A next-page request relies on the parameter stored by that
                        // earlier call.
                        stationsRequester.putJsonParam("category_id", category.category_id)
                        stationsRequester.resetOffsetOfPage()
                        stationsRequester.request()
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    LogUtils.logDebug(logTag, "requestStations4 add station ${it.data.size}")
                    requestMode = RequestMode.IDLE
                    if (updateState) {
                        // Only first-page loads change the full-screen widgets. A next-page result
                        // never hides the list or shows reload.
                        if (it.isSuccessfull) hideLoading() else showReload(mode)
                    }
                    if (it.isSuccessfull) {
                        // New rows are appended. The tail is hidden again after a page arrives,
                        // having been shown as loading at the bottom.
                        stationsAdapter?.addAll(it.data)
                        listTailWidget?.hide()

                        // The newly added rows may include the station that is already playing, so
                        // the highlight is applied again after each page.
                        PlayerDelegateMgr.getCurrentStationBean()?.let { station ->
                            if (PlayerDelegateMgr.isPlaying()){
                                stationsAdapter?.showPlayingStation(station, true)
                            }
                        }
                    }
                }
    }

    private fun showLoading(mode: RequestMode) {
        // Next-page loads show no full-screen spinner; their loading state comes from the tail
        // widget in bottomReachedListener.
        if (RequestMode.REQUEST_LIST == mode) {
            rcViewStation?.visibility = View.GONE
            reloadWidget?.showLoading()
            listTailWidget?.hide()
        }
    }

    private fun hideLoading() {
        rcViewStation?.visibility = View.VISIBLE
        reloadWidget?.hide()
    }

    private fun showReload(mode: RequestMode) {
        // A failure in REQUEST_MORE mode changes nothing on screen here.
        if (RequestMode.REQUEST_LIST == mode) {
            rcViewStation?.visibility = View.GONE
            reloadWidget?.showReload()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onSetStation(e: OnSetStationEvent) {
        
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onRequestStreamUrl(e: OnRequestStreamUrlEvent) {
        
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onFMPlayerStateChangedEvent(e: OnFMPlayerStateChangedEvent) {
        // Only sets the highlight. Clearing it is left to onPausePlay, which passes false.
        if (e.isPlaying) {
            stationsAdapter?.showPlayingStation(e.station, true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onPausePlay(e: OnPausePlayEvent) {
        stationsAdapter?.showPlayingStation(e.station, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onPreparedAndStart(e: OnStartPlayEvent) {
        // Start events mark the station as playing, just like a state change that reports
        // isPlaying.
        stationsAdapter?.showPlayingStation(e.station, true)
    }
}
