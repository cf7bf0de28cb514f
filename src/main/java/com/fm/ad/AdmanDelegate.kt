/*
 * Drives voice ads through two ad clients built the same way except for site id and region (GLOBAL
 * and EUROPE), with this delegate listening only to whichever client is current. init() must run
 * first: it builds both clients, makes the GLOBAL one current and hides the ad root view.
 * tryPreload() starts a load; READY either plays at once or waits for playOrReadyForPlay(), while
 * NONE switches to the other client and loads again until a retry limit. STARTED and COMPLETED are
 * passed to the callback and show or hide the root view. pause() and resume() share a flag that
 * records whether an ad was playing.
 */
package com.fm.ad

import android.app.Activity
import android.view.View
import com.pelrorio.adman.AdRequest
import com.pelrorio.adman.Adman
import com.pelrorio.adman.IAdman
import com.pelrorio.adman.Region
import com.pelrorio.adman.Type
import com.pelrorio.adman.event.AdmanEvent
import com.pelrorio.adman.voice.AdmanVoice
import com.pelrorio.adman.voice.VoiceEvent
import com.evrelia.common.utils.LogUtils.logDebug
import com.evrelia.common.utils.LogUtils.logInfo
import com.evrelia.common.utils.LogUtils.logWarning

class AdmanDelegate(val callback: OnCallback) : AdmanEvent.Listener,
    VoiceEvent.Listener {
    /**
     * The only client with listeners attached; it stays null until init() runs.
     */
    private var currentAdman: IAdman? = null
    private lateinit var admanUS: IAdman
    private lateinit var admanEU: IAdman
    /**
     * Stops overlapping loads; only READY or the final NONE clears it.
     */
    private var isLoading: Boolean = false
    private var isReady: Boolean = false
    private var isReadyAutoPlay: Boolean = false
    private var isPlayingBeforePause: Boolean = false
    /**
     * Counts region switches within one load and is reset by each new load that tryPreload()
     * starts.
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

        admanUS = createAdman(1051, Region.GLOBAL, act)
        admanEU = createAdman(931, Region.EUROPE, act)

        setAdman(admanUS)

        // If the activity has no such view, root stays null and every visibility call does
        // nothing.
        root = act.findViewById(AdmanView.idRoot)
        root?.also {
            it.visibility = View.GONE
        }
    }

    private fun createAdman(siteId: Int, region: Region, activity: Activity): Adman {
        val adRequest = AdRequest.Builder()
            .setSiteId(siteId)
            .setRegion(region)
            .setType(Type.VOICE)
            .build()

        return Adman(activity.applicationContext, adRequest).apply {
            addModule(AdmanView(activity))
            addModule(AdmanVoice(activity))
        }
    }

    private fun setAdman(adman: IAdman) {
        // Detaching first keeps events from the previous client away from this delegate; on the
        // first call currentAdman is null, so this does nothing.
        removeListener(currentAdman)

        currentAdman = adman
        addListener(currentAdman)

        logDebug(
            logTag,
            "setAdman admanUS: ${(admanUS == currentAdman)}, admanEU: ${(admanEU == currentAdman)}"
        )
    }

    private fun addListener(adman: IAdman?) {
        adman?.eventBus?.addListener(AdmanEvent.TYPE, this)
        adman?.eventBus?.addListener(VoiceEvent.TYPE, this)
    }

    private fun removeListener(adman: IAdman?) {
        adman?.eventBus?.removeListener(AdmanEvent.TYPE, this)
        adman?.eventBus?.removeListener(VoiceEvent.TYPE, this)
    }

    /**
     * Only the current client's listeners and the activity reference are dropped; root and both
     * clients are still held.
     */
    fun destroy() {
        removeListener(currentAdman)
        activity = null
        logDebug(logTag, "destroy")
    }

    private fun setVisibleAdmanView(visibility: Int) {
        root?.run {
            // View.post runs the change on the view's UI thread, whatever thread delivered the ad
            // event.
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
        // Acts only when pause() saw isPlaying() return true. A voice STOP in between clears the
        // flag, so nothing restarts.
        if (isPlayingBeforePause) {
            currentAdman?.start()
            currentAdman?.play()
            isPlayingBeforePause = false
            logDebug(logTag, "resume")
        }
    }

    fun pause() {
        // The flag is only set here, so a later pause() while nothing is playing keeps an earlier
        // true.
        if (currentAdman?.isPlaying() == true) {
            isPlayingBeforePause = true
        }
        currentAdman?.pause()
        logDebug(logTag, "pause")
    }

    fun tryPreload(readyAutoPlay: Boolean) {
        // This is set even while a load is pending, so the latest call decides whether READY calls
        // play().
        isReadyAutoPlay = readyAutoPlay

        // While a load is pending, a repeat call only updates isReadyAutoPlay.
        if (!isLoading) {
            switchServiceCount = 0
            isLoading = true
            isReady = false
            currentAdman?.preload()
            logDebug(logTag, "preload")
        }
    }

    fun playOrReadyForPlay() {
        // start() is called on every call, whether or not the ad is ready yet.
        currentAdman?.start()

        if (isReady) {
            currentAdman?.play()
        } else {
            // Not ready yet, so the READY handler will call play() instead.
            isReadyAutoPlay = true
            logDebug(logTag, "playOrReadyForPlay isReadyAutoPlay")
        }
    }

    override fun onAdmanEvent(event: AdmanEvent) {
        if (event.type == AdmanEvent.Type.READY) {
            isLoading = false
            isReady = true

            if (isReadyAutoPlay) {
                currentAdman?.play()
            }
            logInfo(logTag, "音频广告请求成功 $isReadyAutoPlay")
        } else if (event.type == AdmanEvent.Type.NONE) {
            // Worked case: tryPreload sets the count to 0 with the GLOBAL client current; the
            // first NONE raises it to 1 and loads EUROPE; the second raises it to 2 and loads
            // GLOBAL again; the third finds 2 > 1 and stops, so at most three loads are made.
            if (switchServiceCount > 1) {
                // The load has ended, so the next tryPreload may start another.
                isLoading = false
                logWarning(
                    logTag, "onAdmanEvent:${event.type} 广告load失败 ${switchServiceCount}"
                )
                return
            }
            ++switchServiceCount

            // No ad served: retry the load on the other region's server
            if (currentAdman == admanEU) {
                setAdman(admanUS)
                logInfo(
                    logTag, "onAdmanEvent:${event.type} " +
                            "切换美国广告服务器 ${switchServiceCount}"
                )
            } else {
                setAdman(admanEU)
                logInfo(
                    logTag, "onAdmanEvent:${event.type} " +
                            "切换欧盟广告服务器 ${switchServiceCount}"
                )
            }
            // isLoading stays true here, so tryPreload() calls made during the retry do not start
            // a second load.
            currentAdman?.preload()
        } else if (event.type == AdmanEvent.Type.STARTED) {
            callback.onStarted()
            setVisibleAdmanView(View.VISIBLE)
        } else if (event.type == AdmanEvent.Type.COMPLETED) {
            callback.onCompleted()
            setVisibleAdmanView(View.GONE)
        }

        // The final NONE returns early and never reaches this log.
        logInfo(logTag, "onAdmanEvent: ${event.type.name}")
    }

    override fun onVoiceEvent(event: VoiceEvent) {
        if (event.type == VoiceEvent.Type.UPDATE) {
            logDebug(logTag, "onVoiceEvent: ${event.type.name} -- ${event.text}")
        } else if (event.type == VoiceEvent.Type.RESPONSE) {
            logDebug(logTag, "onVoiceEvent: ${event.type.name} -- ${event.response.action}")
        } else if (event.type == VoiceEvent.Type.STOP) {
            // Clearing this means a later resume() will not restart an ad that the voice module
            // stopped.
            isPlayingBeforePause = false
            logDebug(logTag, "onVoiceEvent: ${event.type.name}")
        } else {
            logDebug(logTag, "onVoiceEvent: ${event.type.name}")
        }
    }
}
