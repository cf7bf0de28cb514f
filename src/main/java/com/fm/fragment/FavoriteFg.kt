/*
 * Shows the user's favorite stations from the ObjectBox store in a RecyclerView, or an empty-state
 * widget when none are stored. viewChooser reads the store on every onStart and on each
 * CollectDbChangeSignal that arrives while the fragment is registered (between onStart and
 * onStop), then switches between the list and the empty view. Player events delivered over
 * EventBus mark or unmark the playing row in the adapter. A row's overflow button opens a popup
 * with share, delete (after a confirmation dialog) and report actions, each recording a usage
 * event.
 */
package com.fm.fragment

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.PopupWindow

import com.fm.PV
import com.fm.config.ads.GGIdConfig.ListConfig
import com.fm.adapter.SimpleStationRcvAdapter
import com.fm.adapter.listener.MyRcvScollListener
import com.fm.bean.CollectDbChangeSignal
import com.fm.db.ObjectBoxMgr
import com.fm.db.entity.CollectStationEntity
import com.fm.delegate.TitleBar
import com.fm.event.IFMPlayerEvent
import com.fm.event.IOnPausePlayEvent
import com.fm.event.IOnPreparedAndStart
import com.fm.event.OnFMPlayerStateChangedEvent
import com.fm.event.OnPausePlayEvent
import com.fm.event.OnRequestStreamUrlEvent
import com.fm.event.OnSetStationEvent
import com.fm.event.OnStartPlayEvent
import com.fm.intent.IntentNavigator
import com.fm.player.PlaySource
import com.fm.player.PlayerDelegateMgr
import com.fm.util.DensityUtil
import com.fm.util.DeviceUtil
import com.fm.widget.AlertDialogHelper
import com.fm.widget.EmptyToRecommendWidget
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder
import com.evrelia.common.utils.LogUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FavoriteFg : BaseSupportFragment(), IFMPlayerEvent, IOnPausePlayEvent, IOnPreparedAndStart {
    private var rootView: View? = null
    private var rcvFavorite: RecyclerView? = null
    private var rcvAdapter: SimpleStationRcvAdapter<CollectStationEntity>? = null
    private var emptyWidget: EmptyToRecommendWidget? = null
    private val TAG = "xm-FavoriteFg"
    /**
     * Created once per fragment instance, so it outlives view recreation; the empty widget feeds
     * it, and onDestroyView reports its deepest visible position.
     */
    private val scrollListener = MyRcvScollListener()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must be assigned before initViews runs, because initViews dereferences rootView with !!.
        rootView = inflater.inflate(R.layout.fg_favorite, container, false)
        initViews()
        return rootView
    }

    override fun onStart() {
        super.onStart()
        // Reading the store before registering means the current contents show at once; later
        // changes arrive as CollectDbChangeSignal.
        viewChooser()
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(signal: CollectDbChangeSignal) {
        LogUtils.logDebug(TAG, "Event Bus")
        viewChooser()
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the register in onStart, so signals sent while stopped are not delivered; the
        // next onStart re-reads the store instead.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        emptyWidget?.destroy()
        // The adapter is detached from the RecyclerView before its own onDestroy runs.
        rcvFavorite?.adapter = null
        emptyWidget = null
        rootView = null
        rcvAdapter?.onDestroy()
        // The maximum position is sent as text, for example a deepest visible position of 7
        // becomes "7".
        UsageRecorder.recordEventWithValue("/APP/FAVORITE_RECOMMENED_STATIONS", scrollListener.getMaxVisiblePosition().toString())
    }

    private fun initViews() {
        rcvFavorite = rootView!!.findViewById(R.id.rcv_favorite)
        TitleBar(rootView, this)
                .setTitle(R.string.favourite)
                .showBackButton()
                .build()
    }

    private fun viewChooser() {
        val favoriteList = ObjectBoxMgr.findCollectStation()
        // An empty result shows the empty widget; otherwise, for example, 3 favorites fill the
        // list and "3" is recorded at most once per day.
        if (favoriteList.isEmpty()) {
            showEmptyView()
        } else {
            showFavoriteView(favoriteList.toMutableList())
            UsageRecorder.recordEventOncePerDay("/APP/FAVORITE_NUM", favoriteList.size.toString())
        }
    }

    private fun showFavoriteView(list: MutableList<CollectStationEntity>) {
        emptyWidget?.hide()
        rcvFavorite?.visibility = View.VISIBLE
        // Every call builds a fresh layout manager and adapter, so each store change rebuilds the
        // whole list rather than updating rows.
        rcvFavorite?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Requires the fragment to be attached: context!! throws when it is not.
        val context = this.context!!;
        rcvAdapter = SimpleStationRcvAdapter(context, ListConfig.favoriteGGId(), PlaySource.FAVORITE_LIST)
        rcvFavorite?.adapter = rcvAdapter
        rcvAdapter?.stationList = list

        // Mark the currently playing station
        val curStation = PlayerDelegateMgr.getCurrentStationBean()
        // A current station is marked only while the player reports it is playing; a paused
        // current station stays unmarked.
        if (curStation != null && PlayerDelegateMgr.isPlaying()) {
            rcvAdapter?.showPlayingStation(curStation, true)
        }

        // The listener is attached to the adapter just created, so every rebuilt adapter gets its
        // own.
        rcvAdapter?.onMoreListener = (object : SimpleStationRcvAdapter.OnMoreClickListener {
            override fun onMoreVertClick(view: View, pos: Int) {
                showPopupWindow(view, pos)
                UsageRecorder.recordEvent("/APP/FAVORITE_OPTION")
            }
        })
    }

    private fun showEmptyView() {
        // Without a view, either before onCreateView or after onDestroyView, there is nothing to
        // show.
        if (this.rootView == null) return

        rcvFavorite?.visibility = View.GONE
        // The widget is inflated lazily from the ViewStub on first use and reused afterwards; the
        // setters below are reapplied on every call.
        if (emptyWidget == null) {
            val vsEmpty = this.rootView?.findViewById<ViewStub>(R.id.vs_empty_widget)
            emptyWidget = EmptyToRecommendWidget(vsEmpty!!, getMainActivity(), "FavoriteFg")
        }

        emptyWidget!!.setFragment(this);
        emptyWidget!!.setImage(R.mipmap.favorite_empty)
        emptyWidget!!.setHint(R.string.favorite_empty_hint)
        emptyWidget!!.setSubHint(R.string.favorite_empty_subhint);
        emptyWidget!!.setScrollListener(scrollListener)
    }

    private fun showPopupWindow(anchor: View, pos: Int) {
        // Inflate the popup_favorite layout
        val viewGroup = layoutInflater.inflate(R.layout.popup_favorite, null)
        // Click handlers capture this adapter and pos, reading stationList[pos] only when an item
        // is clicked.
        val adapter = rcvAdapter
        if (adapter != null) {
            // Creating the PopupWindow
            val popupWindow = PopupWindow(viewGroup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            // With a background drawable set, touches outside the popup dismiss it.
            popupWindow.isOutsideTouchable = true
            popupWindow.isFocusable = true
            popupWindow.setBackgroundDrawable(ColorDrawable(0x66000000))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                popupWindow.elevation = 30f
            }

            val itemShare = viewGroup.findViewById<FrameLayout>(R.id.item_share)
            itemShare.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val entity = adapter.stationList[pos]
                    // Sharing uses the station's name and idRadio; two events are recorded, one
                    // with the entity's mapped fields and one with source and station id.
                    IntentNavigator.shareStation(activity, entity.name, entity.idRadio);
                    popupWindow.dismiss()

                    UsageRecorder.recordEventWithParams("/APP/FAVORITE_OPTION_SHARE", PV.toMap(entity))
                    val params = HashMap<String, String>()
                    params["SOURCE"] = "FAVOURITE";
                    params["STATION_ID"] = entity.idRadio.toString();
                    UsageRecorder.recordEventWithParams("/APP/STATION_SHARE", params);
                }
            })

            val itemDel = viewGroup.findViewById<FrameLayout>(R.id.item_delete)
            itemDel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (activity != null) {
                        // The popup stays open while the dialog shows and is dismissed only when
                        // the deletion is confirmed.
                        AlertDialogHelper(activity!!)
                                .setPositiveListener(object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface?, which: Int) {
                                        // Removes by eId, then viewChooser reloads from the store,
                                        // rebuilding the list or switching to the empty view when
                                        // the last favorite is gone.
                                        ObjectBoxMgr.removeCollectStationEntity(adapter.stationList[pos].eId, "FAVOURITE");
                                        viewChooser();
                                        popupWindow.dismiss()
                                        UsageRecorder.recordEventWithValue("/APP/FAVORITE_OPTION_DELETE", "1");
                                    }
                                })
                                .show()
                    }
                }
            })

            val itemReport = viewGroup.findViewById<FrameLayout>(R.id.ll_report)
            itemReport.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val entity = adapter.stationList[pos]
                    val params = HashMap<String, String>()
                    params["SOURCE"] = "FAVOURITE";
                    params["STATION_ID"] = entity.idRadio.toString();
                    UsageRecorder.recordEventWithParams("/APP/STATION_REPORT", params);

                    // The report event is recorded before the station id is passed to
                    // reportNotWork.
                    DeviceUtil.reportNotWork(entity.idRadio)
                    popupWindow.dismiss()
                }
            })

            // By default the popup overlaps the anchor's bottom by 5dp and is shifted 125dp to the
            // left.
            val offsetY = -DensityUtil.dp2px(5F)
            var actualOffsetY = offsetY
            // The cast relies on showFavoriteView having installed a LinearLayoutManager.
            val layoutManager = rcvFavorite?.layoutManager as LinearLayoutManager
            // Items near the bottom of the visible list open the popup higher up
            val shouldScrollUp = pos + 2 >= layoutManager.findLastVisibleItemPosition()
            if (shouldScrollUp) {
                actualOffsetY = -DensityUtil.dp2px(60F)
            }
            popupWindow.showAsDropDown(anchor, -DensityUtil.dp2px(125F), actualOffsetY)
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
        // Only a playing state marks a row; non-playing state changes leave the marking as it is,
        // and pauses are cleared in onPausePlay.
        if (e.isPlaying) {
            rcvAdapter?.showPlayingStation(e.station, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onPausePlay(e: OnPausePlayEvent) {
        // Clears the playing mark for the paused station.
        rcvAdapter?.showPlayingStation(e.station, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onPreparedAndStart(e: OnStartPlayEvent) {
        // Starting playback marks the started station as playing, just like a playing state
        // change.
        rcvAdapter?.showPlayingStation(e.station, true);
    }

    companion object {
        fun newInstance(): FavoriteFg = FavoriteFg();
    }
}
