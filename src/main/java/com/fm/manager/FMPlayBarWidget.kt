package com.fm.manager

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import com.daltedex.business.bbase
import com.fm.bean.CollectDbChangeSignal
import com.fm.bean.StationBean
import com.fm.db.ObjectBoxMgr
import com.fm.db.entity.BaseStation
import com.fm.event.IFMOnErrorPlayEvent
import com.fm.event.IFMPlayerEvent
import com.fm.event.IOnRemindCollectTipEvent
import com.fm.event.OnErrorPlayEvent
import com.fm.event.OnFMPlayerStateChangedEvent
import com.fm.event.OnRemindCollectTipEvent
import com.fm.event.OnRequestStreamUrlEvent
import com.fm.event.OnSetStationEvent
import com.fm.event.OnShowShortcutTipEvent
import com.fm.player.BaseMediaData
import com.fm.player.PlaySource
import com.fm.player.PlayerDelegateMgr
import com.fm.util.DensityUtil
import com.fm.widget.BasePlayBarWidget
import com.fm.widget.CollectWidget
import com.fm.widget.LoadingPlayWidget
import com.fm.widget.RhythmWidget
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder
import com.evrelia.common.utils.LogUtils
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 播放条
 */

class FMPlayBarWidget(act: Activity, val parent: View, private val playFragmentMgr: PlayFragmentMgr)
    : BasePlayBarWidget(act, parent, playFragmentMgr), IFMPlayerEvent, IFMOnErrorPlayEvent, IOnRemindCollectTipEvent {

    companion object {
        const val TG = "FMPlayBarWidget"
    }

    private var rhythmWidget: RhythmWidget? = null
    private var collectWidget: CollectWidget? = null

    private var currentStation: BaseStation? = null

    override fun getCurrentMediaData(): BaseStation? = currentStation

    override fun getViewStubId() = R.id.vs_station_player_bar

    override fun onInitViews(root: View) {
        rhythmWidget = RhythmWidget(act, root.findViewById(R.id.iv_bar_animation))
        collectWidget = CollectWidget(root.findViewById(R.id.iv_collect), false, R.mipmap.ic_uncollected)

        rootView?.setOnClickListener { playFragmentMgr.showFMPlayFragment() }
        // PAUSED is the state before this tap, so the tap is about to start playback. The station
        // is stored as recent only if it differs from the last played one, so repeated plays add
        // no duplicates.
        playWidget?.setOnStateChangedListener { state ->
            if (state == LoadingPlayWidget.WidgetState.PAUSED) {
                // 当前数据不为空，并且当前播放的不是上次播放数据
                if (currentStation != null && currentStation != ObjectBoxMgr.findLastPlayStation()) {
                    currentStation?.let {
                        ObjectBoxMgr.putRecentPlayStation(StationBean.toRecentPlayEntity(it, Date()))
                    }
                }
            }
            UsageRecorder.recordEventWithValue("/APP/PLAYBAR_PLAY_BTN", state.name)
            PlayerDelegateMgr.togglePlay("BY_USER", PlaySource.BAR)
        }

        updateStationToCurrent()
        updateMediaDataToViews()
        updateShowState(PlayerDelegateMgr.hasPlayedSuccessful, PlayerDelegateMgr.getPlaybackState())
        // A null signal sets the collect icon without playing the animation.
        updateBtnCollect(null)
    }

    override fun onHideBar() {
        super.onHideBar()
        EventBus.getDefault().unregister(this)
        collectWidget?.destroyAnimate()
    }

    /**
     * The station is synced before super.onShowBar, so the bar opens on the player's current
     * station.
     */
    override fun onShowBar() {
        updateStationToCurrent()
        super.onShowBar()
        // Registration is paired with the unregister in onHideBar. EventBus throws if this object
        // is registered twice, so two shows need a hide between them.
        EventBus.getDefault().register(this)
    }

    override fun destroy() {
        // Hiding the bar also unregisters it from EventBus.
        showBar(false)
    }

    override fun updateMediaDataToViews() {
        super.updateMediaDataToViews()
        // The listener is rebound on every refresh so it captures the station shown now, not the
        // one from the first binding.
        collectWidget?.setOnClickListener(currentStation, act, "PLAYBAR") { isCollect, canShowShortcut ->
            if (isCollect) {
                collectWidget?.playCollectAnimation(Runnable {
                    if (canShowShortcut) {
                        EventBus.getDefault().post(OnShowShortcutTipEvent(collectWidget?.animateManager, currentStation))
                    }
                })
            }
        }

        val curStation = getCurrentMediaData()
        if (curStation == null) {
            collectWidget?.setCollectStatus(false)
        } else {
            collectWidget?.setCollectStatus(ObjectBoxMgr.isStationCollected(curStation.eId))
        }
    }

    override fun showLoadingState() {
        super.showLoadingState()
        rhythmWidget?.pauseAnimation()
    }

    override fun showPauseState() {
        super.showPauseState()
        rhythmWidget?.startAnimation()
    }

    override fun showPlayingState() {
        super.showPlayingState()
        rhythmWidget?.pauseAnimation()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateBtnCollect(event: CollectDbChangeSignal?) {
        if (collectWidget == null) {
            return
        }
        val curStation = currentStation
        collectWidget?.setCollectStatus(curStation != null && ObjectBoxMgr.isStationCollected(curStation.eId))
        // The animation plays only for a signal about the station in this bar.
        if (event?.ifShowAnimation == true && curStation != null) {
            if (curStation.eId == event.eId) {
                collectWidget?.playCollectAnimation(Runnable { })
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onSetStation(e: OnSetStationEvent) {
        setCurrentMediaData(e.station)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onRequestStreamUrl(e: OnRequestStreamUrlEvent) {
        LogUtils.logDebug(TG, "onRequestStreamUrl")
        showLoadingState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onFMPlayerError(e: OnErrorPlayEvent) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onFMPlayerStateChangedEvent(e: OnFMPlayerStateChangedEvent) {
        updateShowState(e.isPlaying, e.playbackState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onRemindCollectTipEvent(e: OnRemindCollectTipEvent) {
        LogUtils.logWarning("dev", "=====receive========")
        if (collectWidget?.iv == null || collectWidget?.animateManager == null) {
            return
        }
        // No tip is shown for a station already collected. With no current station the tip still
        // shows.
        if (currentStation != null && ObjectBoxMgr.isStationCollected(currentStation!!.eId)) {
            return
        }
        val animateManager = collectWidget!!.animateManager!!
        val window = animateManager.createPopupWindow(
                LayoutInflater.from(bbase.app()).inflate(R.layout.collect_tip, null, false))
        window.setOnDismissListener { animateManager.reset() }
        animateManager.attachTo(collectWidget!!.iv!!)
        // Negative offsets move the drop-down up and left of the icon. The vertical shift is 51dp
        // plus the tip text height, so the popup sits above the icon.
        val xOff = -DensityUtil.dp2px(97f)
        val yOff = -DensityUtil.dp2px(51f) - bbase.app().resources.getDimensionPixelSize(R.dimen.collect_tip_tv_height)
        window.showAsDropDown(collectWidget!!.iv, xOff, yOff)
        val map = HashMap<String, String>()
        // An empty ID is logged when the event carries no station.
        map["STATION_ID"] = (e.station?.eId ?: "").toString()
        map["SOURCE"] = "BAR"
        UsageRecorder.recordEventWithParams("/APP/STATION_FAVOURITE_GUIDE", map)
    }

    /**
     * Only a BaseStation or null replaces the current station; any other media type leaves it
     * unchanged. Views refresh only while the bar is shown, since onShowBar re-reads the station
     * anyway.
     */
    override fun setCurrentMediaData(data: BaseMediaData?) {
        if (currentStation != data) {
            when (data) {
                null -> currentStation = null
                is BaseStation -> currentStation = data
            }
            if (isShowed()) {
                updateMediaDataToViews()
            }
        }
    }

    private fun updateStationToCurrent() {
        // A null station bean leaves the current station unchanged.
        PlayerDelegateMgr.getCurrentStationBean()?.let(this::setCurrentMediaData)
    }
}
