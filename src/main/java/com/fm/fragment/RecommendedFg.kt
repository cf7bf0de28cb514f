/*
 * Shows the recommended-stations screen: four shortcut labels that open the random, categories,
 * favourite and search screens, a recycler list filled from RecommendDataMgr, and a ReloadWidget
 * overlay for loading and retry. Creating the view builds the adapter, wires the views, starts a
 * first load and registers with EventBus; destroying the view undoes these steps. A load hides the
 * list, shows the overlay and asks RecommendDataMgr for data; one second later it either offers a
 * reload or reveals the list, depending on noRecommendList. Main-thread EventBus events either
 * start fresh loads (mcc, server, GG state) or update the playing and collected marks in the
 * adapter.
 */
package com.fm.fragment

import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.fm.act.SupportFragmentActivity
import com.fm.adapter.FMRecommendAdapter
import com.fm.adapter.listener.MyRcvScollListener
import com.fm.adapter.station.BaseStationsAdapter
import com.fm.bean.CollectDbChangeSignal
import com.fm.db.entity.BaseStation
import com.fm.event.IChangeMccEvent
import com.fm.event.IFMPlayerEvent
import com.fm.event.IOnPausePlayEvent
import com.fm.event.IOnPreparedAndStart
import com.fm.event.OnChangeGGStateEvent
import com.fm.event.OnChangeMccEvent
import com.fm.event.OnChangeServerEvent
import com.fm.event.OnFMPlayerStateChangedEvent
import com.fm.event.OnPausePlayEvent
import com.fm.event.OnRequestStreamUrlEvent
import com.fm.event.OnSetStationEvent
import com.fm.event.OnStartPlayEvent
import com.fm.intent.IntentNavigator
import com.fm.manager.RecommendDataMgr
import com.fm.net.RequestStateEnum
import com.fm.util.DensityUtil
import com.fm.util.DeviceUtil
import com.fm.widget.ReloadWidget
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder
import com.evrelia.common.utils.LogUtils
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecommendedFg: SuperFg(), IChangeMccEvent, IFMPlayerEvent, IOnPausePlayEvent, IOnPreparedAndStart {

    companion object {
        private const val TG = "RecommendedFg"
    }

    private var recyclerView: RecyclerView? = null
    private var reloadWidget: ReloadWidget? = null
    /**
     * Created anew in every onCreateView, and cleared and destroyed in onDestroyView.
     */
    private lateinit var recommendAdapter: FMRecommendAdapter
    private var disposableMusic: Disposable? = null
    private var disposableOperate: Disposable? = null

    /**
     * Set in initViews and used only by onDestroyView to report how many rows were visible.
     */
    private var layoutMgr: LinearLayoutManager? = null
    /**
     * Non-null once onCreateView has run; changeGGState treats it as the sign that the view
     * exists.
     */
    private var inflater: LayoutInflater? = null
    /**
     * Starts true so the first initData loads. It is cleared when a request starts and set again
     * only by a failed result. initData, onShowToUser and the one-second check in waitForLoading
     * all read it.
     */
    private var noRecommendList = true

    private val scrollListener : MyRcvScollListener = MyRcvScollListener()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        recommendAdapter = FMRecommendAdapter()
        recommendAdapter.initAdapter(inflater, this)
        this.inflater = inflater
        val view = inflater.inflate(R.layout.fg_recommended, container, false)

        initViews(view)
        initData()

        // Registered only after the views and adapter exist, because the subscribers call load and
        // touch the adapter; onDestroyView unregisters it, so each view lifetime has one register
        // and one unregister.
        EventBus.getDefault().register(this)
        return view
    }

    /**
     * Becoming visible retries only when there is no list yet, so a loaded list is not fetched
     * again on every show.
     */
    override fun onShowToUser() {
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Counts the visible rows through the stored layout manager, because the recycler
        // reference is dropped on the next lines.
        layoutMgr?.let {
            UsageRecorder.recordEventWithValue("/APP/RECOMMEND_LISTNUM", DeviceUtil.getCountOfVisibleItem(it).toString())
        }

        this.recyclerView = null
        this.reloadWidget = null

        recommendAdapter.clearData()
        recommendAdapter.destory()
        RecommendDataMgr.destroy()

        EventBus.getDefault().unregister(this)

        disposableMusic?.dispose()
        disposableMusic = null
        disposableOperate?.dispose()
        disposableOperate = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onChangeMcc( e: OnChangeMccEvent){
        // A country-code change resets the data before loading; load drops the call while the
        // overlay is already loading or after the view is gone.
        load(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeServer(e: OnChangeServerEvent) {
        load(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeGGState(e: OnChangeGGStateEvent) {
        if (this.inflater != null) {
            load(true)
        }
    }

    private fun initViews(rootView: View) {
        val tvFavourite: TextView = rootView.findViewById(R.id.tv_favourite)
        val tvCategories: TextView = rootView.findViewById(R.id.tv_categories)
        val tvSearch: TextView = rootView.findViewById(R.id.tv_search)
        val tvRandom: TextView = rootView.findViewById(R.id.tv_random)

        // Each shortcut casts getMainAct() to SupportFragmentActivity, and only the random
        // shortcut records a usage event.
        tvRandom.setOnClickListener {
            IntentNavigator.ShareIntentHelper.openRandom(getMainAct() as SupportFragmentActivity)
            UsageRecorder.recordEvent("/APP/RANDOM_CLICK")
        }
        tvCategories.setOnClickListener {
            IntentNavigator.ShareIntentHelper.openCategories(getMainAct() as SupportFragmentActivity)
        }
        tvFavourite.setOnClickListener { IntentNavigator.ShareIntentHelper.openFavourite(getMainAct() as SupportFragmentActivity) }
        tvSearch.setOnClickListener {
            IntentNavigator.ShareIntentHelper.openSearch(getMainAct() as SupportFragmentActivity)
        }


        reloadWidget = ReloadWidget(this, rootView.findViewById<View>(R.id.root_reload))
        // A retry from the overlay resets the data and goes through load, so it is subject to the
        // loading guard.
        reloadWidget?.setOnReloadListener { load(true) }

        recyclerView = rootView.findViewById(R.id.rv_recommended)

        // The manager is also kept in layoutMgr for the count recorded in onDestroyView.
        recyclerView!!.layoutManager = LinearLayoutManager(this.context).also { this.layoutMgr = it }
        recyclerView!!.adapter = this.recommendAdapter
        recyclerView!!.addOnScrollListener(scrollListener)


        // Station clicks, shares and reports only record usage events, and both share and report
        // tag SOURCE as RECOMMEND; the feedback click positions a popup.
        recommendAdapter.getRecommendStationAdapter().setOnItemClick(object : BaseStationsAdapter.OnItemClick {
            override fun onClick(station: BaseStation?) {
                UsageRecorder.recordEvent("/APP/RECOMMENDED_LISTEN")
            }

            override fun onFeedBackClick(anchor: View, window: PopupWindow, pos: Int) {
                showFeedBackPopup(anchor, window, pos)
            }

            override fun onShareOrReportClick(stationId: Long, isShare: Boolean) {
                val params = HashMap<String, String>()
                params["SOURCE"] = "RECOMMEND"
                params["STATION_ID"] = stationId.toString()
                if (isShare){
                    UsageRecorder.recordEventWithParams("/APP/STATION_SHARE", params)
                }else{
                    UsageRecorder.recordEventWithParams("/APP/STATION_REPORT", params)
                }
            }
        })

        // Goes straight to loadRecommendList, bypassing the overlay and its isLoading guard, so
        // the list stays visible during this reload.
        recommendAdapter.getRecommendLoadingAdapter().onReloadWidgetClick = { loadRecommendList(true) }
    }

    private fun showFeedBackPopup(anchor: View, window: PopupWindow, pos: Int) {
        // Offsets are dp converted to pixels: the popup goes 115dp left and 30dp up, or 60dp up
        // near the end. With the last visible row at 10, positions 8 and above get 60dp and
        // position 7 keeps 30dp.
        var yoffSet = -DensityUtil.dp2px(30f)
        // Near the bottom of the visible list the popup is shifted further up
        if (pos + 2 >= (recyclerView?.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()){
            yoffSet = -DensityUtil.dp2px(60f)
        }
        window.showAsDropDown(anchor, -DensityUtil.dp2px(115f), yoffSet)
    }

    private fun initData() {
        if (noRecommendList) {
            load(false)
        }
    }

    /**
     * After a failure the overlay offers a reload and the list stays hidden.
     */
    private fun waitForLoading() {
        // Handler() binds to the calling thread's looper. The callback uses ?. because it can run
        // after onDestroyView has nulled both views.
        Handler().postDelayed(
            {
                // The flag was cleared when the request started, so at the one-second mark the
                // list is shown unless a failed result has already set the flag again.
                if (noRecommendList) {
                    reloadWidget?.showReload()
                } else {
                    reloadWidget?.hideLoading()
                    recyclerView?.visibility = View.VISIBLE
                }
            }, 1000
        )
    }

    /**
     * With resetData true, RecommendDataMgr is reset before loading; the first load passes false.
     * Nothing happens before initViews or after onDestroyView, when reloadWidget is null.
     */
    private fun load(resetData: Boolean) {
        val reload = this.reloadWidget ?: return
        // While the overlay reports loading, further calls are dropped, so a burst of events leads
        // to a single request.
        if (!reload.isLoading()) {
            // The delayed check is scheduled before the request, so it runs even if the result
            // arrives at once.
            waitForLoading()
            reload.showLoading()
            recyclerView!!.visibility = View.GONE
            loadRecommendList(resetData)
        }
    }

    private fun loadRecommendList(resetData: Boolean) {
        if (resetData) {
            RecommendDataMgr.reset()
        }
        // Cleared up front; only the failure branch of the callback sets it back.
        noRecommendList = false
        RecommendDataMgr.loadData { result ->
            if (result.state == RequestStateEnum.SUCCESS) {
                recommendAdapter.setRecommendData(result.data)
                LogUtils.logDebug(TG, "推荐列表数据：${result.data}")
                LogUtils.logDebug(TG, "mcc：${DeviceUtil.getMcc()}")
            } else {
                noRecommendList = true
                recommendAdapter.setRecommendData(null)
            }
        }
    }

    /**
     * These empty handlers exist to satisfy the player event interface; selecting a station or
     * requesting a stream changes nothing on this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onSetStation(e: OnSetStationEvent){ }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onRequestStreamUrl(e: OnRequestStreamUrlEvent) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onFMPlayerStateChangedEvent(e: OnFMPlayerStateChangedEvent) {
        // Only a playing state marks a station here; paused stations are unmarked through
        // onPausePlay.
        if (e.isPlaying){
            recommendAdapter.showPlayingStation(e.station, true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onPausePlay(e: OnPausePlayEvent) {
        recommendAdapter.showPlayingStation(e.station, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onPreparedAndStart(e: OnStartPlayEvent) {
        recommendAdapter.showPlayingStation(e.station, true)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateBtnCollect(signal: CollectDbChangeSignal?){
        // A null signal, or one without an eId, is ignored; otherwise only that station's row is
        // refreshed, animated according to ifShowAnimation.
        if (signal != null) {
            signal.eId?.apply {
                recommendAdapter.notifyStationItem(this, signal.ifShowAnimation)
            }
        }
    }
}
