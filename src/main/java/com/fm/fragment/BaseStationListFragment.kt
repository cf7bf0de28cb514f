/*
 * Shows a titled, paged list of stations in a fragment. Subclasses decide whether a request may
 * start, how the first and later pages are fetched, and whether more pages remain. onCreateView
 * builds the views and then requests the first page at once; requestStations runs the subclass
 * fetch on the io scheduler and appends the result to the adapter on the main thread. The
 * requestMode field blocks repeat requests and returns to IDLE when a result arrives or the view
 * is destroyed. Scrolling up loads the next page, and a failed or refused first-page request shows
 * a reload widget whose button retries.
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
import com.fm.db.entity.BaseStation
import com.fm.delegate.TitleBar
import com.fm.net.RequestResultBean
import com.fm.player.PlaySource
import com.fm.util.DensityUtil
import com.fm.widget.ListTailWidget
import com.fm.widget.ReloadWidget
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder
import com.evrelia.common.utils.LogUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.HashMap

abstract class BaseStationListFragment : BaseSupportFragment() {

    companion object {
        val TAG = "vz-BaseStationListFragment"
    }

    /**
     * IDLE means nothing is pending; the other two values pick which fetch runs and whether the
     * full-screen loading and reload views take part.
     */
    enum class RequestMode {
        IDLE, REQUEST_LIST, REQUEST_MORE
    }

    private var rcViewStation: RecyclerView? = null
    private var stationsAdapter: BaseStationsAdapter<StationBean>? = null
    private var scrollL: UpwardScrollListener? = null
    private var disposable: Disposable? = null
    private var reloadWidget: ReloadWidget? = null
    private var listTailWidget: ListTailWidget? = null
    /**
     * Only one mode is held, so a call is dropped only when the same mode is already pending; a
     * different mode replaces it, and the earlier subscription is disposed.
     */
    private var requestMode = RequestMode.IDLE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fg_base_station_list, container, false)
        initView(view)
        initData()
        return view
    }

    /**
     * Disposing the pending request keeps a late result from touching released views, and
     * resetting requestMode lets a recreated view request again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        rcViewStation?.adapter = null
        rcViewStation = null
        scrollL = null
        stationsAdapter?.list?.clear()
        stationsAdapter?.destroy()
        stationsAdapter = null
        reloadWidget = null
        listTailWidget = null

        disposable?.dispose()
        disposable = null
        requestMode = RequestMode.IDLE
    }

    /**
     * The adapter is created before the RecyclerView takes it, and scrollL is built before
     * addOnScrollListener, whose !! needs it non-null.
     */
    private fun initView(rootView: View) {
        TitleBar(rootView, this).setTitle(getTitle()).build().show()

        stationsAdapter = createStationAdapter()
        stationsAdapter?.setOnItemClick(object : BaseStationsAdapter.OnItemClick {
            // Share and report clicks only record an event carrying the station id.
            override fun onShareOrReportClick(stationId: Long, isShare: Boolean) {
                val params = HashMap<String, String>()
                params["SOURCE"] = "TopicDetail"
                params["STATION_ID"] = stationId.toString()
                if (isShare) {
                    UsageRecorder.recordEventWithParams("/APP/STATION_SHARE", params)
                } else {
                    UsageRecorder.recordEventWithParams("/APP/STATION_REPORT", params)
                }
            }

            override fun onFeedBackClick(anchor: View, popWindow: PopupWindow, position: Int) {
                showFeedBackPopup(anchor, popWindow, position)
            }

            // The subclass hook runs first; the click event is then recorded only for a non-null
            // station, with getTitle() as CHANNEL.
            override fun onClick(station: BaseStation?) {
                onStationsItemClick(station)

                station?.let {
                    val params = HashMap<String, String>()
                    params["Name"] = it.name
                    params["CHANNEL"] = getTitle()
                    UsageRecorder.recordEventWithParams("/APP/HOME/CHANNEL_STATION_CLICK", params)

                    LogUtils.logDebug(TAG, "topicTitle: " + getTitle())
                }
            }

        })
        rcViewStation = rootView.findViewById<RecyclerView>(R.id.rcv_station)

        listTailWidget = ListTailWidget(this, rootView.findViewById(R.id.list_tail))

        // Loads the next page once the list is scrolled further up
        scrollL = UpwardScrollListener {
            // This check stops fetching past the last page; requestStations also drops the call
            // while a REQUEST_MORE is pending.
            if (hasMoreStationsPage()) {
                requestMoreStations()
            }
        }
        scrollL?.upScrollListener = {
            listTailWidget?.hide()
        }
        // The tail shows loading when another page exists and the end marker otherwise; an upward
        // scroll or a successful result hides it again.
        scrollL?.bottomReachedListener = {
            if (hasMoreStationsPage()) {
                listTailWidget?.showLoading()
            } else {
                listTailWidget?.showEnd()
            }
        }

        rcViewStation?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = stationsAdapter
            it.addOnScrollListener(scrollL!!)
        }

        val rootReload = rootView.findViewById<View>(R.id.root_reload)
        reloadWidget = ReloadWidget(this, rootReload)
        // The retry calls requestStations with its defaults, which is a full REQUEST_LIST with
        // loading views.
        reloadWidget?.setOnReloadListener {
            requestStations()
        }
    }

    private fun showFeedBackPopup(anchor: View, window: PopupWindow, pos: Int) {
        // The popup sits 115 dp left of the anchor. For example, with last visible position 10,
        // pos 8 gives 8+2>=10 and a 60 dp lift, while pos 7 gives 9<10 and keeps 30 dp.
        var yOffset = -DensityUtil.dp2px(30f)
        // The cast relies on initView having installed a LinearLayoutManager.
        var lmg = rcViewStation?.layoutManager as LinearLayoutManager
        var lastPos = lmg.findLastVisibleItemPosition()
        // Items near the bottom of the visible area get the popup shifted further up
        if (pos + 2 >= lastPos) {
            yOffset = -DensityUtil.dp2px(60f)
        }
        window.showAsDropDown(anchor, -DensityUtil.dp2px(115f), yOffset)
    }

    private fun initData() {
        requestStations()
    }

    /**
     * Checks run in order: refusal by canRequestStation, then a repeat of the pending mode, then
     * the new state is set. requestMoreStations passes hideLoading false so page loads never
     * toggle the list or reload views.
     */
    private fun requestStations(mode: RequestMode = RequestMode.REQUEST_LIST, hideLoading: Boolean = true) {
        if (!canRequestStation()) {
            LogUtils.logWarning(TAG, "request can not request station")
            showReload(mode)
            return
        }
        if (requestMode == mode) {
            LogUtils.logWarning(TAG, "request repeat $requestMode")
            return
        }
        requestMode = mode

        LogUtils.logDebug(TAG, "requestStations1")
        showLoading(mode)
        // The earlier subscription is disposed so its result is never applied after the new
        // request starts.
        disposable?.dispose()
        // just emits once; observeOn(io) moves the blocking fetch in map off the main thread, and
        // the result comes back on the main thread.
        disposable = io.reactivex.Observable.just("")
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map {
                    LogUtils.logDebug(TAG, "requestStations2")

                    if (mode == RequestMode.REQUEST_MORE) {
                        fetchMoreStations()
                    } else {
                        fetchStations()
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    LogUtils.logDebug(TAG, "requestStations4 add station " + result.data.size)

                    // Reset before updating the UI so a following scroll can request again.
                    requestMode = RequestMode.IDLE
                    if (hideLoading) {
                        if (result.isSuccessfull) {
                            showStationList()
                        } else {
                            // showReload ignores REQUEST_MORE, so a failed page load changes
                            // nothing on screen.
                            showReload(mode)
                        }
                    }
                    if (result.isSuccessfull) {
                        listTailWidget?.hide()
                        // Results are appended, so a retried REQUEST_LIST adds to existing items
                        // rather than replacing them.
                        stationsAdapter?.addAll(result.data)
                    }
                }
    }

    private fun requestMoreStations() {
        requestStations(RequestMode.REQUEST_MORE, false)
    }

    private fun showLoading(requestMode: RequestMode) {
        // Only a first-page request hides the list and shows full loading; a page load leaves the
        // visible list alone.
        if (RequestMode.REQUEST_LIST == requestMode) {
            rcViewStation?.visibility = View.GONE
            reloadWidget?.showLoading()
            listTailWidget?.hide()
        }
    }

    private fun showStationList() {
        rcViewStation?.visibility = View.VISIBLE
        reloadWidget?.hide()
    }

    private fun showReload(requestMode: RequestMode) {
        if (RequestMode.REQUEST_LIST == requestMode) {
            rcViewStation?.visibility = View.GONE
            reloadWidget?.showReload()
        }
    }

    /**
     * When false, no fetch starts, and a first-page request shows the reload view.
     */
    protected abstract fun canRequestStation(): Boolean

    protected abstract fun getTitle(): String

    /**
     * Consulted both on upward scroll and when the bottom is reached.
     */
    protected abstract fun hasMoreStationsPage(): Boolean

    /**
     * Called on the io thread and must return synchronously; data.size is read for logging even
     * when the request fails.
     */
    protected abstract fun fetchMoreStations(): RequestResultBean<List<StationBean>>

    protected abstract fun fetchStations(): RequestResultBean<List<StationBean>>

    /**
     * Not open, so every subclass gets a NoTagStationAdapter using item_recommended_home and the
     * source from getPlaySource.
     */
    protected fun createStationAdapter(): BaseStationsAdapter<StationBean> {
        return NoTagStationAdapter(layoutInflater, this, R.layout.item_recommended_home, getPlaySource())
    }

    protected open fun getPlaySource(): PlaySource {
        return PlaySource.TOPIC_DETAIL
    }

    /**
     * Records the listen event for every click, null bean included.
     */
    protected fun onStationsItemClick(bean: BaseStation?) {
        UsageRecorder.recordEvent("/APP/TOPIC_DETAIL_LISTEN")
    }
}
