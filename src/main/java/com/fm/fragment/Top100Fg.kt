/*
 * Shows a list of top-100 stations. onCreateView builds the title bar, the reload widget and the
 * adapter, then starts a request. requestStations runs the network call on an io thread and
 * switches back to the main thread. There it either fills the adapter or shows the reload widget,
 * whose listener retries the same request. The disposable field is shared between requestStations
 * and onDestroyView, so only the latest request stays subscribed and none outlives the view.
 */
package com.fm.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.fm.adapter.station.BaseStationsAdapter
import com.fm.adapter.station.NoTagStationAdapter
import com.fm.bean.StationBean
import com.fm.db.entity.BaseStation
import com.fm.delegate.TitleBar
import com.fm.net.ApiClient
import com.fm.player.PlaySource
import com.fm.util.DensityUtil
import com.fm.widget.ReloadWidget
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.utils.LogUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 인기top100 라디오목록
 */
class Top100Fg : BaseSupportFragment() {
    private var rcViewStation: RecyclerView? = null

    private var stationsAdapter: BaseStationsAdapter<StationBean>? = null

    private var disposable: Disposable? = null
    private var reloadWidget: ReloadWidget? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fg_top100, container, false)
        initViews(rootView, inflater)

        // This must run after initViews, because requestStations immediately uses rcViewStation
        // and reloadWidget, which are still null before then.
        initData()

        return rootView
    }

    fun initData() {
        requestStations()
    }

    private fun initViews(rootView: View, inflater: LayoutInflater) {
        TitleBar(rootView, this).build()

        rcViewStation = rootView.findViewById(R.id.rcv_station)
        reloadWidget = ReloadWidget(this, rootView.findViewById(R.id.root_reload))
        reloadWidget?.setOnReloadListener { requestStations() }

        stationsAdapter = NoTagStationAdapter(
            layoutInflater,
            this,
            R.layout.item_recommended_home,
            PlaySource.SECOND_GENRE_LIST
        )
        stationsAdapter?.setOnItemClick(object : BaseStationsAdapter.OnItemClick {
            override fun onClick(station: BaseStation?) {}
            override fun onFeedBackClick(view: View, popupWindow: PopupWindow, position: Int) {
                // Of the item callbacks, only the feedback one does anything here: it positions
                // the popup relative to the tapped view.
                showFeedBackPopup(view, popupWindow, position)
            }

            override fun onShareOrReportClick(
                stationId: Long,
                isShare: Boolean
            ) {
            }
        })
        rcViewStation?.run {
            layoutManager = LinearLayoutManager(this.context)
            adapter = stationsAdapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rcViewStation = null
        reloadWidget = null

        // The view hierarchy is gone, so the adapter is destroyed and its item list emptied.
        stationsAdapter?.run {
            destroy()
            list?.clear()
        }

        // Disposing the pending request stops the subscribe callback from touching views after
        // they are released.
        disposable?.dispose()
        disposable = null
    }

    /**
     * 피드백 팝업을 보여준다.
     */
    private fun showFeedBackPopup(view: View, popupWindow: PopupWindow, position: Int) {
        val layoutManager = rcViewStation?.layoutManager as LinearLayoutManager
        // Rows within two positions of the last visible row open the popup 60dp higher. For
        // example, position 8 with last visible 10 gives 10 >= 10, so dy is -60dp. Position 5
        // gives 7 < 10, so dy is 0.
        val dy = if (position + 2 >= layoutManager.findLastVisibleItemPosition()) {
            -DensityUtil.dp2px(60f)
        } else {
            0
        }
        // The popup is shifted 200dp to the left of the anchor view.
        val xOffset = -DensityUtil.dp2px(200f)
        popupWindow.showAsDropDown(view, xOffset, dy)
    }

    private fun showLoading() {
        rcViewStation?.visibility = View.GONE
        reloadWidget?.showLoading()
    }

    private fun showStationList() {
        rcViewStation?.visibility = View.VISIBLE
        reloadWidget?.hideReload()
    }

    private fun showReload() {
        rcViewStation?.visibility = View.GONE
        reloadWidget?.showReload()
    }

    private fun requestStations() {
        showLoading()

        val stationRequester = ApiClient.top100StationRequester()

        // Any earlier request is disposed first, so repeated reload taps do not leave several
        // requests delivering results.
        disposable?.dispose()
        // A single emission triggers the blocking request on an io thread. The result is observed
        // on the main thread, because the branches below change view visibility and adapter
        // contents.
        disposable = Observable.just("")
            .observeOn(Schedulers.io())
            .map {
                LogUtils.logDebug(TAG, "requestStations2")
                stationRequester.request()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { value ->
                if (value.isSuccessfull()) {
                    // The list is made visible and the loading state hidden before the items are
                    // added.
                    showStationList()
                    stationsAdapter?.addAll(value.data)
                } else {
                    // A failed result hides the list and shows the reload widget, whose listener
                    // calls requestStations again.
                    showReload()
                }
            }
    }

    companion object {
        /**
         * Tag used for the debug log line in requestStations.
         */
        const val TAG = "vz-Top100Fg"
    }
}
