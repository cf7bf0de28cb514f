package com.fm.ad

import android.app.Activity
import android.view.View
import com.pelrorio.adman.Adman
import com.pelrorio.adman.IAdman
import com.pelrorio.adman.Region
import com.pelrorio.adman.Type
import com.pelrorio.adman.b_2
import com.pelrorio.adman.event.AdmanEvent
import com.pelrorio.adman.voice.AdmanVoice
import com.pelrorio.adman.voice.VoiceEvent
import com.evrelia.common.utils.LogUtils.logDebug
import com.evrelia.common.utils.LogUtils.logInfo
import com.evrelia.common.utils.LogUtils.logWarning

/**
 * Holds one ad instance per region and forwards events from whichever is current. Only the current
 * instance has this delegate as a listener.
 */
class AdmanDelegate(val callback: OnCallback) : AdmanEvent.Listener,
    VoiceEvent.Listener {
    private var currentAdman: IAdman? = null
    private lateinit var admanUS: IAdman
    private lateinit var admanEU: IAdman
    private var isLoading: Boolean = false
    private var isReady: Boolean = false
    private var isReadyAutoPlay: Boolean = false
    private var isPlayingBeforePause: Boolean = false
    /**
     * Counts region switches since the last tryPreload. Loading gives up after two switches, so
     * one preload makes at most three requests.
     */
    private var switchServiceCount = 0

    private var activity: Activity? = null
    private var root: View? = null
    private val logTag = "vz-PelrorioMgr"


    interface OnCallback {
        fun onStarted()
        fun onCompleted()
    }

    fun init(act: Activity) {
        activity = act

        // Both instances must exist before setAdman runs, because its log reads both lateinit
        // fields and would throw if either were unassigned.
        admanUS = createAdman(1051, Region.GLOBAL, act)
        admanEU = createAdman(931, Region.EUROPE, act)

        setAdman(admanUS)

        // The ad view stays hidden until a STARTED event shows it.
        root = act.findViewById(AdmanView.idRoot)
        root?.also {
            it.visibility = View.GONE
        }
    }

    private fun createAdman(siteId: Int, region: Region, activity: Activity): Adman {
        val adRequest = b_2.a()
            .a(siteId)
            .a(region)
            .a(Type.VOICE)
            .a()

        return Adman(activity.applicationContext, adRequest).apply {
            a(AdmanView(activity))
            a(AdmanVoice(activity))
        }
    }

    private fun setAdman(adman: IAdman) {
        // Detach from the previous instance first so its events stop reaching this delegate. On
        // the first call it is null, and the safe calls skip it.
        removeListener(currentAdman)

        currentAdman = adman
        addListener(currentAdman)

        logDebug(
            logTag,
            "setAdman admanUS: ${(admanUS == currentAdman)}, admanEU: ${(admanEU == currentAdman)}"
        )
    }

    private fun addListener(adman: IAdman?) {
        adman?.j()?.a(AdmanEvent.a, this)
        adman?.j()?.a(VoiceEvent.a, this)
    }

    private fun removeListener(adman: IAdman?) {
        adman?.j()?.b(AdmanEvent.a, this)
        adman?.j()?.b(VoiceEvent.a, this)
    }

    fun destroy() {
        removeListener(currentAdman)
        activity = null
        logDebug(logTag, "destroy")
    }

    private fun setVisibleAdmanView(visibility: Int) {
        root?.run {
            // post() runs the change on the view's UI thread. Root is read again inside, so a root
            // cleared in the meantime skips the change.
            post(Runnable {
                root?.visibility = visibility
                logDebug(logTag, "setVisibleAdmanView visibility == $visibility")
            })
        }
    }

    fun admanVisible(): Boolean {
        return root?.let { it.visibility == View.VISIBLE } ?: false
    }

    fun resume() {
        // Acts only when pause() saw q() return true. A voice STOP in between clears the flag, so
        // nothing restarts.
        if (isPlayingBeforePause) {
            currentAdman?.m()
            currentAdman?.n()
            isPlayingBeforePause = false
            logDebug(logTag, "resume")
        }
    }

    fun pause() {
        if (currentAdman?.q() == true) {
            isPlayingBeforePause = true
        }
        currentAdman?.o()
        logDebug(logTag, "pause")
    }

    fun tryPreload(readyAutoPlay: Boolean) {
        // This is set even while a load is pending, so the latest call decides whether READY calls
        // n().
        isReadyAutoPlay = readyAutoPlay

        // The guard keeps one load in flight. A new preload restarts the switch count.
        if (!isLoading) {
            switchServiceCount = 0
            isLoading = true
            isReady = false
            currentAdman?.k()
            logDebug(logTag, "preload")
        }
    }

    fun playOrReadyForPlay() {
        currentAdman?.m()

        if (isReady) {
            currentAdman?.n()
        } else {
            // Not ready yet, so the READY handler will call n() instead.
            isReadyAutoPlay = true
            logDebug(logTag, "playOrReadyForPlay isReadyAutoPlay")
        }
    }

    override fun onAdmanEvent(event: AdmanEvent) {
        if (event.d() == AdmanEvent.Type.READY) {
            isLoading = false
            isReady = true

            if (isReadyAutoPlay) {
                currentAdman?.n()
            }
            logInfo(logTag, "音频广告请求成功 $isReadyAutoPlay")
        } else if (event.d() == AdmanEvent.Type.NONE) {
            // Example: the first NONE moves the count from 0 to 1 and switches to EU. The second
            // moves it from 1 to 2 and switches back to US. The third stops here.
            if (switchServiceCount > 1) {
                logWarning(
                    logTag, "onAdmanEvent:${event.d()} 广告load失败 ${switchServiceCount}"
                )
                return
            }
            ++switchServiceCount

            // No ad served: retry the load on the other region's server
            if (currentAdman == admanEU) {
                setAdman(admanUS)
                logInfo(
                    logTag, "onAdmanEvent:${event.d()} " +
                            "切换美国广告服务器 ${switchServiceCount}"
                )
            } else {
                setAdman(admanEU)
                logInfo(
                    logTag, "onAdmanEvent:${event.d()} " +
                            "切换欧盟广告服务器 ${switchServiceCount}"
                )
            }
            currentAdman?.k()
        } else if (event.d() == AdmanEvent.Type.STARTED) {
            callback.onStarted()
            setVisibleAdmanView(View.VISIBLE)
        } else if (event.d() == AdmanEvent.Type.COMPLETED) {
            callback.onCompleted()
            setVisibleAdmanView(View.GONE)
        }

        logInfo(logTag, "onAdmanEvent: ${event.d().name}")
    }

    override fun onVoiceEvent(event: VoiceEvent) {
        if (event.d() == VoiceEvent.Type.UPDATE) {
            logDebug(logTag, "onVoiceEvent: ${event.d().name} -- ${event.e()}")
        } else if (event.d() == VoiceEvent.Type.RESPONSE) {
            logDebug(logTag, "onVoiceEvent: ${event.d().name} -- ${event.f().f}")
        } else if (event.d() == VoiceEvent.Type.STOP) {
            isPlayingBeforePause = false
            logDebug(logTag, "onVoiceEvent: ${event.d().name}")
        } else {
            logDebug(logTag, "onVoiceEvent: ${event.d().name}")
        }
    }
}
