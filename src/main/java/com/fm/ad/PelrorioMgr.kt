/*
 * Connects voice ads to the FM player through EventBus subscriptions, which onActCreate()
 * registers and onActDestroy() unregisters. When a different station starts and the stored ad
 * count allows it, a new AdmanDelegate is created, preloaded without auto-play, and a main-looper
 * handler runs playOrReadyForPlay() 30 seconds later. That pending call is dropped on resume, on a
 * station change, when the player stops, idles or ends, and on destroy. The delegate callback
 * stops the radio while an ad plays, resumes it afterwards and raises the stored count.
 */
package com.fm.ad

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.fm.event.IFMPlayerEvent
import com.fm.event.OnFMPlayerStateChangedEvent
import com.fm.event.IOnPreparedAndStart
import com.fm.event.OnRequestStreamUrlEvent
import com.fm.event.OnSetStationEvent
import com.fm.event.OnStartPlayEvent
import com.fm.db.entity.BaseStation
import com.fm.player.PlayerDelegateMgr
import com.fm.player.PlaySource
import com.fm.player.state.PlayerState
import com.fm.util.SettingPref
import com.gz.gb.gbpermisson.GbPermission
import com.gz.gb.gbpermisson.callback.PermissionCallback
import com.evrelia.common.utils.LogUtils.logDebug
import com.evrelia.common.utils.LogUtils.logInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PelrorioMgr : IFMPlayerEvent, IOnPreparedAndStart {

    private var admanDelegate: AdmanDelegate? = null
    private var activity: Activity? = null
    private var currentStation: BaseStation? = null

    private val logTag = "vz-PelrorioMgr"
    /**
     * Every delayed action goes through this handler, and removeCallbacksAndMessages(null) drops
     * all of them at once.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun onActCreate(act: Activity) {
        activity = act
        EventBus.getDefault().register(this)
    }

    // Audio ads stop once the stored show count exceeds two
    private fun shouldPlayGG(): Boolean {
        // Counts 0, 1 and 2 allow an ad and 3 blocks it; since onStarted adds one per ad, an ad
        // that starts at count 2 is the last.
        return if (SettingPref.getCountOfTodayAudioGG() > 2) {
            logInfo(logTag, "显示音频广告达到3次")
            false
        } else {
            true
        }
    }

    private fun tryCreateAdman() {
        // Does nothing before onActCreate() or after onActDestroy().
        val act = activity ?: return
        if (!shouldPlayGG()) {
            return
        }
        // The previous station's delegate is released before it is replaced.
        admanDelegate?.destroy()
        admanDelegate = AdmanDelegate(object : AdmanDelegate.OnCallback {
            // Belongs to this delegate only, so onCompleted resumes the radio only when this ad
            // stopped it.
            var stoppedByVoiceAd = false
            override fun onStarted() {
                SettingPref.setCountOfTodayAudioGG(SettingPref.getCountOfTodayAudioGG() + 1)

                if (PlayerDelegateMgr.isCurrentPlaying()) {
                    PlayerDelegateMgr.stopPlay("STOP_BY_VOICEAD")
                    stoppedByVoiceAd = true
                }
                logDebug(logTag, "setPlayWhenReady false")
            }

            override fun onCompleted() {
                // The isPlaying check stops togglePlay from turning off playback that has already
                // restarted.
                if (stoppedByVoiceAd && !PlayerDelegateMgr.isPlaying()) {
                    PlayerDelegateMgr.togglePlay("STOP_BY_VOICEAD", PlaySource.OTHER)
                    stoppedByVoiceAd = false
                }
                logDebug(logTag, "setPlayWhenReady true")
            }
        })
        admanDelegate?.init(act)
    }

    fun onActResume() {
        // Drops any pending delayed play, so after a pause and resume the ad only plays again if
        // resume() restarts it.
        handler.removeCallbacksAndMessages(null)
        admanDelegate?.resume()
    }

    fun onActPause() {
        admanDelegate?.pause()
    }

    fun onActDestroy() {
        EventBus.getDefault().unregister(this)
        // A pending delayed play must not reach the destroyed delegate.
        handler.removeCallbacksAndMessages(null)
        admanDelegate?.destroy()
        activity = null
    }

    private fun tryPreload() {
        // Passing false means READY alone does not play; the delayed playOrReadyForPlay() sets
        // auto-play later.
        admanDelegate?.tryPreload(false)
        logDebug(logTag, "preloadAndPlay $admanDelegate")
    }

    fun admanVisible(): Boolean {
        return admanDelegate?.admanVisible() ?: false
    }

    private fun requestPermission(activity: Activity) {
        GbPermission.with(activity)
            .permission(android.Manifest.permission.RECORD_AUDIO)
            .onGranted(
                object : PermissionCallback {
                    override fun onResult(permissions: MutableList<String>?) {
                        logDebug(logTag, "录音权限获取")
                    }
                }
            ).onDenied(
                object : PermissionCallback {
                    override fun onResult(permissions: MutableList<String>?) {
                        logDebug(logTag, "拒绝录音权限")
                    }
                }
            ).start()
    }

    /**
     * With BACKGROUND mode the handler may run off the main thread; the delayed play is posted
     * back to the main looper.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    override fun onPreparedAndStart(event: OnStartPlayEvent) {
        // A repeated start of the same station does nothing, and currentStation changes only when
        // an ad is allowed.
        if (currentStation != event.station) {
            if (shouldPlayGG()) {
                currentStation = event.station
                tryCreateAdman()
                tryPreload()
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed({
                    admanDelegate?.playOrReadyForPlay()
                    logDebug(logTag, "onStart 30000")
                }, 30 * 1000)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    override fun onFMPlayerStateChangedEvent(event: OnFMPlayerStateChangedEvent) {
        // Cancels the pending ad whenever the player will not go on playing.
        if (!event.playWhenReady || event.playbackState == PlayerState.idle() || event.playbackState == PlayerState.ended()) {
            handler.removeCallbacksAndMessages(null)
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    override fun onSetStation(event: OnSetStationEvent) {
        handler.removeCallbacksAndMessages(null)
        // Example: while A is current, setting B and then A clears currentStation at B, so the
        // next start of A counts as new; setting A alone leaves it unchanged and skips the ad.
        if (currentStation != event.station) {
            currentStation = null
        }
    }

    override fun onRequestStreamUrl(event: OnRequestStreamUrlEvent) {
    }
}
