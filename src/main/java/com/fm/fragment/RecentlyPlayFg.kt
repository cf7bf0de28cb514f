/*
 * Shows the stations the user played recently, read from the ObjectBox store, or a placeholder
 * with a browse button when there are none. Each onResume re-queries the store and builds a new
 * adapter. Player events from EventBus then update which row is marked as playing. Registration in
 * onCreateView is paired with unregistration in onDestroyView, so events arrive only while the
 * view exists. A row's more button opens a popup to favorite, share, report or delete that
 * station; delete re-runs the same query-and-rebuild path.
 */
package com.fm.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.fm.PV
import com.fm.adapter.SimpleStationRcvAdapter
import com.fm.config.ads.GGIdConfig.ListConfig
import com.fm.db.ObjectBoxMgr
import com.fm.db.entity.BaseStation
import com.fm.db.entity.RecentPlayEntity
import com.fm.event.IFMPlayerEvent
import com.fm.event.IOnPausePlayEvent
import com.fm.event.IOnPreparedAndStart
import com.fm.event.OnFMPlayerStateChangedEvent
import com.fm.event.OnPausePlayEvent
import com.fm.event.OnRequestStreamUrlEvent
import com.fm.event.OnSetStationEvent
import com.fm.event.OnStartPlayEvent
import com.fm.intent.IntentNavigator.ShareIntentHelper
import com.fm.intent.startHomeFg
import com.fm.player.PlaySource
import com.fm.player.PlayerDelegateMgr
import com.fm.util.ColorTinter
import com.fm.util.DensityUtil
import com.fm.util.DeviceUtil
import com.fm.util.SettingPref
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecentlyPlayFg : BaseSupportFragment(), IFMPlayerEvent, IOnPausePlayEvent,
    IOnPreparedAndStart {
    private val TAG = "xm-RecentlyPlayFg"

    private var rootView: View? = null
    private var rcView: RecyclerView? = null
    private var emptyLayout: LinearLayout? = null
    /**
     * Null until the first non-empty load, so player events that arrive before then are dropped by
     * the safe calls. A new instance replaces it on every non-empty reload.
     */
    private var rcvAdapter: SimpleStationRcvAdapter<RecentPlayEntity>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fg_recently_play, container, false)
        EventBus.getDefault().register(this)
        initViews()
        return rootView
    }

    override fun onDestroyView() {
        // Detach the adapter before dropping the view references, so the RecyclerView no longer
        // holds the adapter that is torn down below.
        rcView?.adapter = null
        rootView = null
        rcView = null
        emptyLayout = null
        rcvAdapter?.onDestroy()
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onResume() {
        // Runs on every resume, so plays made while this screen was hidden appear when the user
        // comes back.
        super.onResume()
        //更新播放列表
        viewChooser()
    }

    private fun initViews() {
        emptyLayout = rootView?.findViewById(R.id.ll_recent_empty)
        rcView = rootView?.findViewById(R.id.rcv_recently_play)
    }

    private fun viewChooser() {
        val list: List<RecentPlayEntity> = ObjectBoxMgr.findRecentPlayStation()
        if (list.isEmpty()) {
            showEmptyView()
        } else {
            showRecentPlayView(list)
            // Logs the stored play count from SettingPref, not the size of this list. It is logged
            // at most once a day and only when the list is non-empty.
            UsageRecorder.recordEventOncePerDay("/APP/RECENT_NUM", SettingPref.stationPlayCnt.toString())
        }
    }

    private fun showEmptyView() {
        emptyLayout?.visibility = View.VISIBLE
        rcView?.visibility = View.GONE

        val btn = rootView?.findViewById<TextView>(R.id.btn_recently_empty)
        // The listener is set again each time the empty view is shown, replacing the previous one.
        // If mainActivity is null, navigation is skipped but the click is still logged.
        btn?.setOnClickListener {
            mainActivity?.also { startHomeFg(it, HomeFragment.POS_BROWSE_FM) }
            UsageRecorder.recordEvent("/APP/CLICK_EMPTY_VIEW_ALL_STATIONS")
        }
    }

    private fun showRecentPlayView(list: List<RecentPlayEntity>) {
        // context!! throws if the fragment is detached; this path is reached from onResume, while
        // it is attached.
        rcvAdapter = SimpleStationRcvAdapter<RecentPlayEntity>(context!!, ListConfig.recentPlayGGId(), PlaySource.RECENT_PLAY_LIST).apply {
            stationList = list.toMutableList()
            //设置正在播放的电台
            PlayerDelegateMgr.getCurrentStationBean()?.also {
                // A current station is marked only while it is playing, so a paused station starts
                // unmarked.
                if (PlayerDelegateMgr.isPlaying()) showPlayingStation(it, true)
            }
            onMoreListener = (object : SimpleStationRcvAdapter.OnMoreClickListener {
                override fun onMoreVertClick(view: View, position: Int) {
                    showPopupWindow(view, position)
                    UsageRecorder.recordEvent("/APP/RECENT_OPTION")
                }
            })
        }
        rcView?.also {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = rcvAdapter
        }
    }

    private fun showPopupWindow(view: View, position: Int) {
        if (rcvAdapter == null) return
        // Each click handler below reads the station again from the adapter at click time, using
        // the same position.
        var station = rcvAdapter!!.stationList[position]

        val inflaterView = layoutInflater.inflate(R.layout.popup_recently_play, null)
        // Because the popup is focusable and touchable outside and has a background, a tap outside
        // it closes it.
        val popWindow = PopupWindow(inflaterView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popWindow.isOutsideTouchable = true
        popWindow.isFocusable = true
        ColorDrawable(0x66000000).also { popWindow.setBackgroundDrawable(it) }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) popWindow.elevation = 30f


        //添加到收藏
        val favoriteIcon: ImageView = inflaterView.findViewById(R.id.iv_favorite)
        // Read once when the popup opens. The favorite click toggles from this snapshot and then
        // closes the popup, so it cannot toggle twice in one popup.
        val isFavorite = ObjectBoxMgr.isStationCollected(station.eId)
        if (isFavorite) {
            // The icon is tinted orange only when the station is already a favorite; otherwise it
            // keeps its layout color.
            val color = activity?.resources?.getColor(R.color.primary_orange)
            ColorTinter.tint(favoriteIcon, color)
        }
        inflaterView.findViewById<FrameLayout>(R.id.item_favorite).setOnClickListener {
            station = rcvAdapter!!.stationList[position]
            if (isFavorite) {
                ObjectBoxMgr.removeCollectStationEntity(station.eId, "RECENTLY")
                val color = activity?.resources?.getColor(R.color.lite_gray)
                ColorTinter.tint(favoriteIcon, color)
            } else {
                ObjectBoxMgr.putCollectStation(station, "RECENTLY", mainActivity)
                val color = activity?.resources?.getColor(R.color.primary_orange)
                ColorTinter.tint(favoriteIcon, color)
            }
            popWindow.dismiss()
            UsageRecorder.recordEventWithParams("/APP/RECENT_OPTION_FAVORITE", PV.toMap(station))
        }


        //分享
        inflaterView.findViewById<FrameLayout>(R.id.item_share).setOnClickListener {
            station = rcvAdapter!!.stationList[position]
            ShareIntentHelper.shareStation(activity, station.name, station.idRadio)
            UsageRecorder.recordEventWithParams("/APP/RECENT_OPTION_SHARE", PV.toMap(station))

            val map = HashMap<String, String>()
            map["SOURCE"] = "RECENTLY"
            map["STATION_ID"] = station.idRadio.toString()
            UsageRecorder.recordEventWithParams("/APP/STATION_SHARE", map)
            popWindow.dismiss()
        }


        //报告
        inflaterView.findViewById<FrameLayout>(R.id.ll_report).setOnClickListener {
            station = rcvAdapter!!.stationList[position]
            val map = HashMap<String, String>()
            map["SOURCE"] = "RECENTLY"
            map["STATION_ID"] = station.idRadio.toString()
            UsageRecorder.recordEventWithParams("/APP/STATION_REPORT", map)
            DeviceUtil.reportNotWork(station.idRadio)
            popWindow.dismiss()
        }


        //删除
        inflaterView.findViewById<FrameLayout>(R.id.item_delete).setOnClickListener {
            station = rcvAdapter!!.stationList[position]
            // After removal, viewChooser reloads the store. Deleting the last entry therefore
            // switches to the empty view.
            ObjectBoxMgr.removeRecentPlayEntity(station.eId)
            viewChooser()
            popWindow.dismiss()
            UsageRecorder.recordEvent("/APP/RECENT_OPTION_DELETE")
        }

        // The popup is lifted 5dp above the anchor by default, and higher for rows near the last
        // visible one so it stays on screen. For example, with last visible 10: position 8 gives
        // 8+2>=10, so 85dp; position 7 gives 9<10 but 10>=10, so 70dp; position 6 keeps 5dp.
        var dy = -DensityUtil.dp2px(5f)
        // The cast relies on the layout manager set in showRecentPlayView, which runs before any
        // row can open this popup.
        val lastVisibleItemPosition = (rcView?.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        if (position + 2 >= lastVisibleItemPosition) {
            dy = -DensityUtil.dp2px(85f)
        } else if (position + 3 >= lastVisibleItemPosition) {
            dy = -DensityUtil.dp2px(70f)
        }

        // Shifts the popup 125dp to the left of the more button.
        popWindow.showAsDropDown(view, -DensityUtil.dp2px(125f), dy)
    }

    /**
     * Empty handlers required by the listener interfaces; this screen reacts only to play, pause
     * and start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onSetStation(e: OnSetStationEvent) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onRequestStreamUrl(e: OnRequestStreamUrlEvent) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onFMPlayerStateChangedEvent(e: OnFMPlayerStateChangedEvent) {
        // Only changes into the playing state are handled here; unmarking is left to onPausePlay.
        if (!e.isPlaying) return
        rcvAdapter?.showPlayingStation(e.station, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onPausePlay(e: OnPausePlayEvent) {
        rcvAdapter?.showPlayingStation(e.station, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onPreparedAndStart(e: OnStartPlayEvent) {
        rcvAdapter?.showPlayingStation(e.station, true)
    }
}
