/*
 * Schedules embedded ads on a play page as a chain of messages on a main-thread Handler. Callers
 * report playback state through playing, playing2Pause, pause2Playing or clickClose. These store
 * the host view and post a message carrying the page type under the "type" key. The handler turns
 * idle and pause messages into show messages. A show clears every pending message and loads an ad
 * into adView through hades; for play types it then schedules a dismissal, and each dismissal
 * schedules the next show. The caller supplies whether an ad is on screen and how its state
 * changes, through adsShowingListener and switchListener.
 */
package com.fm.ad

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import com.daltedex.business.bbase
import com.daltedex.business.func.hades.BBaseMaterialViewCompat
import com.daltedex.business.func.hades.HadesManager
import com.fm.config.ads.GGIdConfig.ListConfig
import com.fm.ad.template.AdViewTemplate
import com.fm.ad.template.AdViewTemplateImpl
import com.fm.util.AssertHelper
import com.fm.util.SettingPref
import com.eldedor.android.mediation.api.IEmbeddedMaterial
import com.eldedor.android.mediation.api.OnMaterialClickListener
import com.evrelia.common.utils.LogUtils

object PlayPageGgManager {
    private const val LOG_TAG: String = "vz-PlayPageGGMgr"

    /**
     * Material currently displayed; it is destroyed and replaced when a new one is fetched, and
     * cleared by handleRemove.
     */
    var iEmbeddedMaterial: IEmbeddedMaterial? = null

    /**
     * Reports whether an ad is on screen; while null, isAdsShowing gives false and the playing,
     * playing2Pause and pause2Playing entry points return at once.
     */
    var adsShowingListener: (() -> Boolean)? = null

    /**
     * Invoked to change the ad's shown state; handleRemove clears it, after which switchShow does
     * nothing until it is set again.
     */
    var switchListener: (() -> Unit)? = null

    fun isAdsShowing(): Boolean {
        return adsShowingListener?.invoke() ?: false
    }

    fun switchShow() {
        switchListener?.invoke()
    }


    /**
     * Posts a dismiss for the given type, so the current ad is hidden and the next show is queued
     * 30 s later.
     */
    fun dismissGG(type: String) {
        val message = Message()
        message.what = MSG_DISMISS_GG
        message.data.putString("type", type)
        mHandler.sendMessage(message)
    }

    /**
     * Posts a remove, which runs on the main thread and releases the view, the material and the
     * switch callback.
     */
    fun removeGG() {
        val message = Message()
        message.what = MSG_REMOVE
        mHandler.sendMessage(message)
    }


    /**
     * Host view the ad is drawn into; the entry points set it before posting, and the fetch
     * callbacks read it again, so clearing it in between stops the show.
     */
    var adView: BBaseMaterialViewCompat? = null

    const val MSG_IDLE = 1000

    const val MSG_PASUSE = 1002

    const val MSG_RESUME = 1001

    const val MSG_DISMISS_GG = 1005

    const val MSG_REMOVE = 1003

    const val MSG_SHOW_GG = 1004

    /**
     * Page types; each maps to an ad slot id in getActionByType and to an idle or pause message in
     * getWhatByType.
     */
    const val TYPE_PODCAST_PLAY = "TYPE_PODCAST_PLAY"

    const val TYPE_PODCAST_PAUSE = "TYPE_PODCAST_PAUSE"

    const val TYPE_FM_PLAY = "TYPE_FM_PLAYING"

    const val TYPE_FM_PAUSE = "TYPE_FM_PAUSE"


    /**
     * Delay from an idle message to its show, so a play-type ad appears about 2 s after playback
     * starts.
     */
    private const val DURATION_GG_IDLE_DELAY = 2000L

    private const val DURATION_GG_REFRESH = 5 * 1000L

    /**
     * How long a play-type ad stays before its dismiss; it is also the retry delay after a failed
     * fetch.
     */
    private const val DURATION_GG_HIDE = 5 * 1000L

    /**
     * Gap from a dismissal to the next show; with the 5 s display, a new ad starts loading about
     * every 35 s.
     */
    private const val DURATION_GG_SHOW = 30 * 1000L


    /**
     * Maps a page type to the slot id used for loading and for usage records; an unknown type
     * falls back to the podcast play id.
     */
    private fun getActionByType(type: String) = when (type) {
        TYPE_PODCAST_PLAY -> ListConfig.podcastPlayAdsId()
        TYPE_PODCAST_PAUSE -> ListConfig.podcastPauseAdsId()
        TYPE_FM_PLAY -> ListConfig.fmPlayAdsId()
        TYPE_FM_PAUSE -> ListConfig.fmPauseAdsId()
        else -> {
            ListConfig.podcastPlayAdsId()
        }
    }


    /**
     * Pause types keep their ad on screen, because handlerShowGG schedules no dismiss for them.
     */
    private fun isPauseAds(type: String) = type == TYPE_FM_PAUSE || type == TYPE_PODCAST_PAUSE

    /**
     * Bound to the main looper, so every handle method and the state it touches run on the main
     * thread in posting order.
     */
    @SuppressLint("HandlerLeak")
    private var mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                MSG_IDLE -> {
                    handleIdle(msg)
                }

                MSG_PASUSE -> {
                    handlePasue(msg)
                }

                MSG_RESUME -> {
                    handleResume(msg)
                }
                MSG_REMOVE -> {
                    handleRemove(msg)
                }
                MSG_SHOW_GG -> {
                    handlerShowGG(msg)
                }

                MSG_DISMISS_GG -> {
                    handleDismissGG(msg)
                }
            }
        }
    }

    /**
     * Null is ignored, so this can be called before any ad was fetched.
     */
    private fun destroyMaterial(material: IEmbeddedMaterial?) {
        if (material != null) {
            bbase.hades().destroy(material)
        }
    }

    private fun handleIdle(msg: Message) {
        // A fresh copy is posted because the Looper recycles msg once handleMessage returns; the
        // copy keeps the "type" bundle.
        mHandler.sendMessageDelayed(copyWithNewWhat(msg, MSG_SHOW_GG), DURATION_GG_IDLE_DELAY)
    }

    // Shows the pause ad right away unless one is already on screen.
    private fun handlePasue(msg: Message) {
        // Pending shows and dismisses are dropped first, so a play-mode chain can't later hide or
        // replace the pause ad.
        mHandler.removeMessages(MSG_SHOW_GG)
        mHandler.removeMessages(MSG_DISMISS_GG)
        if (!isAdsShowing()) {
            mHandler.sendMessage(copyWithNewWhat(msg, MSG_SHOW_GG))
        }
    }

    private fun handleResume(msg: Message) {
        mHandler.sendMessage(copyWithNewWhat(msg, MSG_DISMISS_GG))
    }


    /**
     * Message.copyFrom also copies the data bundle, so the copy still carries the page type.
     */
    private fun copyWithNewWhat(msg: Message, what: Int): Message {
        val message = Message()
        message.copyFrom(msg)
        message.what = what
        return message
    }

    // Hides the current ad and schedules the next one.
    private fun handleDismissGG(msg: Message) {
        // switchShow is called only when the listener reports an ad on screen.
        if (isAdsShowing()) {
            switchShow()
        }
        // Any earlier show is replaced, leaving exactly one show 30 s out; for example, an ad that
        // appears at 0 s is dismissed at 5 s, and the next show starts at 35 s.
        mHandler.removeMessages(MSG_SHOW_GG)
        mHandler.sendMessageDelayed(copyWithNewWhat(msg, MSG_SHOW_GG), DURATION_GG_SHOW)
    }


    private fun handleRemove(msg: Message) {
        LogUtils.logInfo(LOG_TAG, "handleRemove ")
        if (isAdsShowing()) {
            switchShow()
        }
        // The view and field are cleared before the material is destroyed; a fetch that completes
        // later skips the visibility and scheduling steps.
        adView?.removeAllViews()
        adView = null
        destroyMaterial(iEmbeddedMaterial)
        iEmbeddedMaterial = null
        switchListener = null

    }

    private fun handlerShowGG(msg: Message) {
        // Clears every pending message, so only this show's callbacks can post the next step.
        mHandler.removeCallbacksAndMessages(null)
        // This local template shadows the adView field, which is reached through
        // this@PlayPageGgManager.
        val adView: AdViewTemplate = AdViewTemplateImpl()
        val type = msg.data.getString("type")
        // Copied now because msg is recycled before the asynchronous callbacks below run.
        val msgCopy = Message()
        msgCopy.copyFrom(msg)
        LogUtils.logInfo(LOG_TAG, "handlerShowGG +$type")
        bbase.usage().recordADFeaturePv(getActionByType(type))
        bbase.hades().checkCanLoad(object : HadesManager.OnCheckCanLoadCallBack {
            override fun OnSuccess() {
                LogUtils.logDebug(LOG_TAG, "onShowGG OnSuccess")
                adView.let {
                    // The host view may have been removed while checkCanLoad was pending; in that
                    // case nothing is shown or scheduled.
                    if (this@PlayPageGgManager.adView != null) {
                        LogUtils.logDebug(LOG_TAG, "onShowGG checkCanLoad")
                        bbase.hades().showEmbeddedUseBBase(getActionByType(type),
                            this@PlayPageGgManager.adView,
                            adView,
                            object : OnMaterialClickListener {
                                override fun onMaterialClick() {
                                    LogUtils.logInfo(LOG_TAG, "onClickAds")
                                    switchShow()
                                    bbase.usage().recordADClick(
                                        getActionByType(
                                            type
                                        )
                                    )
                                    this@PlayPageGgManager.adView?.visibility = View.INVISIBLE

                                }
                            },
                            object : HadesManager.OnEmbeddedMaterialFetchCallback {
                                override fun onSuccess(material: IEmbeddedMaterial?) {
                                    LogUtils.logDebug(LOG_TAG, "onShowGG2")
                                    // The previous material is destroyed before the new one takes
                                    // its place.
                                    destroyMaterial(iEmbeddedMaterial)
                                    iEmbeddedMaterial = material
                                    switchShow()
                                    this@PlayPageGgManager.adView?.let {
                                        it.visibility = View.VISIBLE
                                        // Play types get a dismiss 5 s later; pause types stay up
                                        // until a dismiss or removal.
                                        if (!isPauseAds(type!!)) {
                                            mHandler.sendMessageDelayed(
                                                copyWithNewWhat(
                                                    msgCopy,
                                                    MSG_DISMISS_GG
                                                ), DURATION_GG_HIDE
                                            )
                                        } else {
                                            LogUtils.logInfo(LOG_TAG, "not hide")
                                        }
                                    }


                                }

                                override fun onFailed() {
                                    LogUtils.logWarning(LOG_TAG, "onFailed")
                                    // A failed fetch retries the same type after 5 s.
                                    mHandler.sendMessageDelayed(
                                        copyWithNewWhat(
                                            msgCopy,
                                            MSG_SHOW_GG
                                        ), DURATION_GG_HIDE
                                    )
                                }

                            })
                    }
                }
            }

            // OnError and OnTokenFail only log, so the chain stops until an entry point posts
            // again.
            override fun OnError() {
                LogUtils.logWarning(LOG_TAG, "delayToRequestAndShow OnError")

            }

            override fun OnTokenFail() {
                LogUtils.logWarning(LOG_TAG, "delayToRequestAndShow OnTokenFail")

            }

        })
    }



    /**
     * Drops pending messages only; the view, material and listeners stay set, and removeGG
     * releases them.
     */
    fun destroy() {
        LogUtils.logDebug(LOG_TAG, "destroy()")
        mHandler.removeCallbacksAndMessages(null)
    }


    /**
     * Playback entry point: after the guards, it cancels pending show and dismiss, stores the
     * view, and posts idle for play types or pause for pause types.
     */
    fun playing(adView: BBaseMaterialViewCompat?, type: String) {
        LogUtils.logDebug(LOG_TAG, "playing")
        if (adsShowingListener == null) return
        isAdsShowing()
        if (!SettingPref.hasGG) return
        if (adView == null) {
            AssertHelper.fail()
            return
        }
        mHandler.removeMessages(MSG_DISMISS_GG)
        mHandler.removeMessages(MSG_SHOW_GG)
        this.adView = adView
        val message = Message()
        message.what = getWhatByType(type)
        message.data.putString("type", type)
        LogUtils.logDebug(LOG_TAG, "playing " + message + ".what")
        mHandler.sendMessage(message)
    }

    /**
     * Play types and unknown types go through the 2 s idle path; pause types go through
     * handlePasue.
     */
    private fun getWhatByType(type: String): Int {
        return when (type) {
            TYPE_PODCAST_PLAY -> {
                MSG_IDLE
            }
            TYPE_PODCAST_PAUSE -> {
                MSG_PASUSE
            }
            TYPE_FM_PLAY -> {
                MSG_IDLE
            }
            TYPE_FM_PAUSE -> {
                MSG_PASUSE
            }
            else -> {
                MSG_IDLE
            }
        }

    }


    fun pausing() {
        LogUtils.logDebug(LOG_TAG, "pausing")
    }


    /**
     * Close button handler: it hides a showing ad, records the close as a click on the type's
     * slot, and while playing restarts the chain through pause2Playing.
     */
    fun clickClose(adView: BBaseMaterialViewCompat?, type: String, isPlaying: Boolean) {
        if (PlayPageGgManager.isAdsShowing()) {
            PlayPageGgManager.switchShow()
        }
        bbase.usage().recordADClick(getActionByType(type))
        if (isPlaying) {
            pause2Playing(adView, type)
        }


    }

    /**
     * Moves from pause to playback by posting an immediate dismiss. This hides the pause ad and
     * queues the next show 30 s later, instead of taking the 2 s idle path.
     */
    fun pause2Playing(adView: BBaseMaterialViewCompat?, type: String) {
        LogUtils.logDebug(LOG_TAG, "pause2Playing")
        if (adsShowingListener == null) return
        isAdsShowing()
        if (!SettingPref.hasGG) return
        if (adView == null) {
            AssertHelper.fail()
            return
        }
        mHandler.removeMessages(MSG_DISMISS_GG)
        mHandler.removeMessages(MSG_SHOW_GG)
        this.adView = adView
        val message = Message()
        message.what = MSG_DISMISS_GG
        message.data.putString("type", type)
        mHandler.sendMessage(message)
    }

    /**
     * Pending show and dismiss are cancelled even when an ad is on screen, so a showing play ad no
     * longer gets its scheduled dismiss.
     */
    fun playing2Pause(adView: BBaseMaterialViewCompat?, type: String) {
        LogUtils.logDebug(LOG_TAG, "playing2Pause")
        if (adsShowingListener == null) return
        val isShowing = isAdsShowing()
        if (!SettingPref.hasGG) return
        if (adView == null) {
            AssertHelper.fail()
            return
        }
        mHandler.removeMessages(MSG_DISMISS_GG)
        mHandler.removeMessages(MSG_SHOW_GG)
        // An ad already on screen stays as it is.
        if (!isShowing) {
            this.adView = adView
            val message = Message()
            message.what = getWhatByType(type)
            message.data.putString("type", type)
            mHandler.sendMessage(message)
        }
    }

}
