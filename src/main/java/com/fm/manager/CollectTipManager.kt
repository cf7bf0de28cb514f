/*
 * Watches player events and, once a station that is not collected has kept playing for 60 seconds,
 * posts a reminder event asking the user to collect it. A playing state starts the wait only after
 * a stopped, idle or error state has been seen, which hasPaused tracks. Pause and error events
 * cancel the pending task. Stations already reminded are kept in collectHashMap so tryGuideCollect
 * skips them until destory clears it. Events reach this object only after init has registered it.
 */
package com.fm.manager

import com.fm.db.ObjectBoxMgr
import com.fm.db.entity.BaseStation
import com.fm.event.IFMOnErrorPlayEvent
import com.fm.event.IOnFMPlayerStateChangedEvent
import com.fm.event.IOnPausePlayEvent
import com.fm.event.OnErrorPlayEvent
import com.fm.event.OnFMPlayerStateChangedEvent
import com.fm.event.OnPausePlayEvent
import com.fm.event.OnRemindCollectTipEvent
import com.fm.player.BasePlayer
import com.fm.player.PlayerDelegateMgr
import com.evrelia.common.utils.LogUtils
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 触发时机：启动后，同一电台连续播放满60s且未收藏时触发提示收藏；切台、暂停或出错则重新计时
 * 每个电台只在该次生命周期内触发一次
 */
object CollectTipManager : IFMOnErrorPlayEvent, IOnFMPlayerStateChangedEvent, IOnPausePlayEvent {

    private var timer: Timer? = Timer()
    private var timerTask: TimerTask? = null
    private var currentWaittingStation: BaseStation? = null
    /**
     * Maps station eId to true once a reminder has been posted for that station.
     */
    var collectHashMap = ConcurrentHashMap<Long,Boolean>()

    fun init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun destory() {
        EventBus.getDefault().unregister(this)
        collectHashMap.clear()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onFMPlayerStateChangedEvent(e: OnFMPlayerStateChangedEvent) {
        // Any idle, error or non-playing state cancels the wait and sets hasPaused so the next
        // playing state can start a new one.
        if (e.state == BasePlayer.stateIdle || e.state == BasePlayer.stateError || !e.isPlaying) {
            stopTimer()
            hasPaused = true //触发器
        } else {
            e.station?.let {
                // Only the first playing event after a stop starts a wait, and repeated playing
                // events are ignored.
                if (PlayerDelegateMgr.isPlaying() && hasPaused) {
                    hasPaused = false
                    tryGuideCollect(e.station)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onPausePlay(e: OnPausePlayEvent) {
        stopTimer()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onFMPlayerError(e: OnErrorPlayEvent) {
        stopTimer()
    }

    private fun tryGuideCollect(station: BaseStation) {
        // When the same station is already waiting, the method returns so the countdown is not
        // restarted. A different station cancels the old task first.
        if (currentWaittingStation != station) { //该次被切台
            timerTask?.cancel()
            currentWaittingStation = station
        } else return

        if (collectHashMap[station.eId]==true) {
            LogUtils.e("tipdev","=====该次启动已引导过该电台========")
        } else {
            if (ObjectBoxMgr.isStationCollected(station.eId).not()) {
                startTimer(station)
            }
        }
    }

    /**
     * Starts true so the first playing state after launch can begin a wait.
     */
    private var hasPaused = true

    fun startTimer(station: BaseStation) {
        timerTask = object : TimerTask() {
            override fun run() {
                val currentStation = PlayerDelegateMgr.currentMedia

                // 一分钟后仍在播放同一电台才提示收藏
                if (currentStation is BaseStation && currentStation == station) {
                    // The station is marked before posting so later waits skip it. This runs on
                    // the Timer thread, not the main thread.
                    collectHashMap[station.eId] = true
                    EventBus.getDefault().post(OnRemindCollectTipEvent(station))
                }
            }
        }
        timer?.schedule(timerTask, 60000L)
    }

    fun stopTimer() {
        timerTask?.cancel()
        // Clearing the waiting station lets the same station start a new wait on its next playing
        // state.
        currentWaittingStation = null
    }
}
