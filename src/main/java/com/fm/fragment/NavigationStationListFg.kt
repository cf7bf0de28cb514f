/*
 * Shows a paged list of radio stations filtered either by country or by language, as chosen by the
 * arguments that newFg builds. onCreateView picks the matching adapter and PageStationRequest.
 * initView then wires up the list, the scroll listener, the reload widget and the tail widget, and
 * initData starts the first-page load. requestStations runs the request on an io thread and
 * applies the result on the main thread, using requestMode to drop a repeat of the mode already in
 * flight. Player events arrive over EventBus between registration in onCreateView and
 * unregistration in onDestroyView, and they mark or unmark the playing station in the adapter.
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
import com.fm.adapter.station.CountryStationAdapter
import com.fm.adapter.station.LanguageStationAdapter
import com.fm.adapter.station.TagsStationAdapter
import com.fm.delegate.TitleBar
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
import com.fm.net.PageStationRequest
import com.fm.player.PlayerDelegateMgr
import com.fm.util.DensityUtil
import com.fm.widget.ListTailWidget
import com.fm.widget.ReloadWidget
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder
import com.evrelia.common.utils.LogUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NavigationStationListFg : BaseSupportFragment(), IFMPlayerEvent, IOnPausePlayEvent, IOnPreparedAndStart {
    private var navigationType: String? = null
    /**
     * Filter values read from the arguments; only the one matching navigationType is read, and the
     * other stays null.
     */
    private var countryId: Int? = null
    private var languageCode: String? = null
    private var stationListTitle:String? = null
    private var scrollL: UpwardScrollListener? = null
    /**
     * Assigned only in the Country or Language branch of onCreateView, which runs before initView
     * uses it.
     */
    private lateinit var rcvAdapter: TagsStationAdapter
    private lateinit var stationsRequester: PageStationRequest
    /**
     * Subscription of the current request; it is disposed before each new request and in
     * onDestroyView, so a late result does not reach a destroyed view.
     */
    private var disposable: Disposable? = null
    private var rcViewStation: RecyclerView? = null
    private var reloadWidget: ReloadWidget? = null
    private var listTailWidget: ListTailWidget? = null

    /**
     * IDLE means no request is in flight; REQUEST_LIST loads the first page and REQUEST_MORE loads
     * the next one.
     */
    enum class RequestMode {
        IDLE,
        REQUEST_LIST,
        REQUEST_MORE
    }

    /**
     * Set at the start of requestStations and set back to IDLE when the result arrives or the view
     * is destroyed.
     */
    private var requestMode = RequestMode.IDLE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        navigationType = arguments?.getString(NAVIGATION_TYPE_KEY)
        stationListTitle = arguments?.getString(STATIONLIST_TITLE_KEY)
        // Registered here and unregistered in onDestroyView, so player events are handled only
        // while the view exists.
        EventBus.getDefault().register(this)

        if(navigationType =="Country"){
            UsageRecorder.recordEventWithValue("/APP/STATION_LIST_COUNTRY", stationListTitle)
            // newFg stores 0 when no id was given, so the country filter becomes country_id 0
            // rather than being absent.
            countryId = arguments?.getInt(COUNTRY_ID_KEY)
            rcvAdapter = CountryStationAdapter(inflater, this, R.layout.item_recommended_home)
            // languageCode is still null at this point; the country filter itself is put into the
            // request later, in requestStations.
            stationsRequester = ApiClient.countryStations(countryId, languageCode)
        }

        if(navigationType =="Language"){
            UsageRecorder.recordEventWithValue("/APP/STATION_LIST_LANGUAGE", stationListTitle)
            languageCode = arguments?.getString(LANGUAGE_CODE_KEY)
            rcvAdapter = LanguageStationAdapter(inflater, this, R.layout.item_recommended_home)
            // countryId stays null in this branch, so only language_code is put into the request
            // later.
            stationsRequester = ApiClient.languageStations(countryId, languageCode)
        }

        val root: View? = inflater.inflate(R.layout.fg_navigation_station, container, false)
        // initView runs before initData so that the loading state set by requestStations reaches
        // widgets that already exist.
        initView(root!!)

        initData()

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        rcViewStation?.adapter = null
        rcViewStation = null
        scrollL = null
        rcvAdapter.destroy()
        rcvAdapter.setList(null)
        reloadWidget = null
        listTailWidget = null
        disposable?.dispose()
        disposable = null
        stationListTitle = null
        // A request disposed mid-flight never reaches its subscribe block, so without this reset
        // the repeat guard could block the first load of a recreated view.
        requestMode = RequestMode.IDLE


        EventBus.getDefault().unregister(this)
    }

    private fun initView(root: View) {
        TitleBar(root, this).setTitle(stationListTitle).showBackButton().build()

        // The constructor callback asks for the next page only while the requester reports more
        // pages; the guard in requestStations drops repeats while a next page is still loading.
        scrollL = UpwardScrollListener {
            if(stationsRequester.hasMorePage()) {
                requestMoreStations()
            }
        }
        // Scrolling up hides the tail widget.
        scrollL?.upScrollListener = {
            listTailWidget?.hide()
        }
        // At the bottom, the tail shows a loading state if more pages remain and an end
        // marker otherwise.
        scrollL?.bottomReachedListener = {
            if(stationsRequester.hasMorePage()) {
                listTailWidget?.showLoading()
            } else {
                listTailWidget?.showEnd()
            }
        }

        rcViewStation = root.findViewById(R.id.rcv_station)
        rcViewStation?.layoutManager = LinearLayoutManager(context)
        rcViewStation?.adapter = rcvAdapter
        rcViewStation?.addOnScrollListener(scrollL!!)
        rcvAdapter.setOnItemClick(object : BaseStationsAdapter.OnItemClick{
            override fun onClick(station: BaseStation?) {
            }

            override fun onFeedBackClick(anchor: View, window: PopupWindow, position:Int) {
                showFeedBackPopup(anchor, window, position)
            }

            // Records the share or report with SOURCE set to the type prefix plus the list title
            // (COUNTRY_ or LANGUAGE_ followed by the title) and with STATION_ID as a string.
            override fun onShareOrReportClick(id: Long, isShare: Boolean) {
                val parmsMap = HashMap<String, String>()
                if(navigationType =="Country") {
                    parmsMap.put("SOURCE", "COUNTRY_"+stationListTitle)
                } else if(navigationType == "Language") {
                    parmsMap.put("SOURCE", "LANGUAGE_"+stationListTitle)
                }
                parmsMap.put("STATION_ID", id.toString())
                if(isShare) {
                    UsageRecorder.recordEventWithParams("/APP/STATION_SHARE", parmsMap)
                } else {
                    UsageRecorder.recordEventWithParams("/APP/STATION_REPORT", parmsMap)
                }
            }
        })

        reloadWidget = ReloadWidget(this, root.findViewById(R.id.root_reload))
        // A retry always reloads the first page with the loading state shown.
        reloadWidget?.setOnReloadListener {
            requestStations()
        }

        listTailWidget = ListTailWidget(this, root.findViewById(R.id.list_tail))
    }


    /**
     * Drops the popup 115dp to the left of the anchor and 30dp up, or 60dp up when the row is
     * within two of the last visible row. Example: position 8 with the last visible row at 10
     * gives 10 >= 10, so 60dp; position 5 gives 7 < 10, so 30dp.
     */
    private fun showFeedBackPopup(anchor: View, window: PopupWindow, position: Int) {
        var offsetY = -DensityUtil.dp2px(30f)
        val layoutManager = rcViewStation?.layoutManager as LinearLayoutManager
        if (position + 2 >= layoutManager.findLastVisibleItemPosition()) {
            offsetY = -DensityUtil.dp2px(60f)
        }
        window.showAsDropDown(anchor, -DensityUtil.dp2px(115f), offsetY)
    }

    private fun initData() {
        requestStations()
    }

    /**
     * Defaults load the first page with full-screen loading; requestMoreStations passes
     * REQUEST_MORE without loading so that rows are appended quietly.
     */
    private fun requestStations(mode: RequestMode = RequestMode.REQUEST_LIST, showLoading: Boolean = true) {
        // Copied into locals so that the io-thread lambda works on the values as they are at call
        // time.
        val type = navigationType
        val id = countryId
        val code = languageCode


        // A second REQUEST_MORE while one is loading returns here. A REQUEST_LIST that arrives
        // during a REQUEST_MORE passes and replaces it, because the old subscription is disposed
        // below.
        if(requestMode == mode) {
            LogUtils.logWarning(TAG, "request repeat $requestMode")
            return
        }
        requestMode = mode

        LogUtils.logDebug(TAG, "requestStations1")

        showLoading(mode)

        disposable?.dispose()
        // Single.just only seeds the chain; observeOn moves the map, which performs the blocking
        // request, onto an io thread.
        disposable = Single.just("")
            .observeOn(Schedulers.io())
            .map {
                LogUtils.logDebug(TAG, "requestStations2")

                if (mode == RequestMode.REQUEST_MORE) {
                    stationsRequester.requestNextPage()
                } else {
                    // A first-page load rewinds the paging offset before it sets the filter and
                    // sends the request.
                    stationsRequester.resetOffsetOfPage()


                    if (type == "Country") {
                        if(id != null) {
                            stationsRequester.putJsonParam("country_id", id)
                            LogUtils.logDebug(TAG, "country_id+${id.toString()}")
                        }
                    }
                    else if(type == "Language") {
                        if(code != null) {
                            stationsRequester.putJsonParam("language_code", code)
                            LogUtils.logDebug(TAG, "language_code+${code}")
                        }
                    }
                    LogUtils.logDebug(TAG, "JsonParam+${stationsRequester.getJsonParam()}")

                    stationsRequester.request()
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                LogUtils.logDebug(TAG, "requestStations4 add station ${result.data.size}")
                // Cleared first so that the next scroll or retry can request again.
                requestMode = RequestMode.IDLE
                // showLoading is false for next pages, so the visibility of the list and the
                // reload widget is left alone.
                if (showLoading) {
                    if (result.isSuccessfull) {
                        showStationList()
                    } else {
                        showReload(mode)
                    }
                }

                if (result.isSuccessfull == true) {
                    // Results are appended. A first-page request after a failure starts from an
                    // empty list because a failed first page clears it below; a failed next page
                    // keeps the rows already shown.
                    rcvAdapter.addAll(result.data)
                    listTailWidget?.hide()
                    // After new rows arrive, the station the player is on is marked again if it is
                    // playing, so the highlight also covers the freshly added rows.
                    val currentStation = PlayerDelegateMgr.getCurrentStationBean()
                    if (currentStation != null) {
                        if (PlayerDelegateMgr.isPlaying()) {
                            rcvAdapter.showPlayingStation(currentStation, true)
                        }
                    }
                } else if (mode == RequestMode.REQUEST_LIST) {
                    reloadWidget?.showReload()
                    rcvAdapter.setList(null)
                }
            }
    }

    private fun requestMoreStations() {
        // Next pages load without the full-screen loading view; only the tail widget signals
        // progress.
        requestStations(RequestMode.REQUEST_MORE, false)
    }

    private fun showLoading(mode: RequestMode) {
        // Only a first-page load hides the list behind the loading view; next pages keep the list
        // visible.
        if (mode == RequestMode.REQUEST_LIST) {
            rcViewStation?.visibility = View.GONE
            reloadWidget?.showLoading()
            listTailWidget?.hide()
        }
    }

    private fun showStationList() {
        rcViewStation?.visibility = View.VISIBLE
        reloadWidget?.hide()
    }

    /**
     * As with loading, a failed next page leaves the list on screen rather than switching to the
     * retry view.
     */
    private fun showReload(mode: RequestMode) {
        if (mode == RequestMode.REQUEST_LIST) {
            rcViewStation?.visibility = View.GONE
            reloadWidget?.showReload()
        }
    }


    companion object {

        private const val NAVIGATION_TYPE_KEY = "NAVIGATION_TYPE"
        private const val COUNTRY_ID_KEY = "country_id"
        private const val LANGUAGE_CODE_KEY = "language_code"
        private const val STATIONLIST_TITLE_KEY = "STATIONLIST_TITLE"


        private val TAG = "xx-NavigationStationListFg"

        /**
         * Builds the arguments that onCreateView reads. Values for the other type and missing
         * values are stored as 0 or an empty string, and a null title is stored as an empty
         * string.
         */
        fun newFg(countryId: Int?, languageCode: String?, navigationType: String, title: String?): NavigationStationListFg {
            val fg = NavigationStationListFg()
            val bundle = Bundle()

            // type为 Country or Language
            if(navigationType == "Country") {
                if(countryId != null) {
                    bundle.putInt(COUNTRY_ID_KEY, countryId)
                } else {
                    bundle.putInt(COUNTRY_ID_KEY, 0)
                }
            } else {
                bundle.putInt(COUNTRY_ID_KEY, 0)
            }

            if(navigationType == "Language") {
                if(languageCode != null) {
                    bundle.putString(LANGUAGE_CODE_KEY, languageCode)
                } else {
                    bundle.putString(LANGUAGE_CODE_KEY, "")
                }
            } else {
                bundle.putString(LANGUAGE_CODE_KEY, "")
            }
            if(title != null) {
                bundle.putString(STATIONLIST_TITLE_KEY, title)
            } else {
                bundle.putString(STATIONLIST_TITLE_KEY, "")
            }
            // onCreateView picks an adapter and requester only when this is exactly Country or
            // Language.
            bundle.putString(NAVIGATION_TYPE_KEY,navigationType)
            fg.arguments = bundle
            return fg
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onSetStation(event: OnSetStationEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onRequestStreamUrl(event: OnRequestStreamUrlEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onFMPlayerStateChangedEvent(event: OnFMPlayerStateChangedEvent) {
        // Only a playing state marks the station here; unmarking comes from onPausePlay.
        if (event.isPlaying) {
            rcvAdapter.showPlayingStation(event.station, true)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onPausePlay(event: OnPausePlayEvent) {
        // Clears the playing mark for the paused station.
        rcvAdapter.showPlayingStation(event.station, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onPreparedAndStart(event: OnStartPlayEvent) {
        // Marks the station as playing once it has been prepared and started.
        rcvAdapter.showPlayingStation(event.station, true)
    }

}
