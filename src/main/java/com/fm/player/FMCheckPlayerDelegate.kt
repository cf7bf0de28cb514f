/*
 * Plays stations silently to check them: play takes an FMCheckStationBean, makes it the current
 * station and resets the player, then fetches its stream URLs through the shared requester. The
 * URLs are handed to the player only if that station is still current when they arrive. Player
 * events are passed to the optional callback together with whatever station is current at that
 * moment. release clears the current station.
 */
package com.fm.player

import android.content.Context
import com.fm.bean.FMCheckStationBean
import com.fm.db.entity.BaseStation
import com.fm.net.BasePlayUrlRequester
import com.fm.net.StationPlayUrlRequester
import com.evrelia.common.utils.LogUtils

class FMCheckPlayerDelegate(context: Context): BasePlayerDelegate(context) {
    companion object {
        const val TG = "FMCheckPlayerDelegate"

        /**
         * True only for FMCheckStationBean; a plain BaseStation does not match even though
         * setCurrentMedia accepts one.
         */
        fun checkMediaDataType(data: BaseMediaData) = data is FMCheckStationBean
    }

    interface ICheckStationPlayerCallback {
        fun onRequestStreamUrl(station: BaseStation?)
        fun onPreparedAndStart(station: BaseStation?)
        fun onPlayerStateChanged(station: BaseStation?, playWhenReady: Boolean, playbackState: Int)
        fun onError(station: BaseStation?, tag: String, msg: String?)
    }

    private val playUrlRequester = StationPlayUrlRequester.create()

    /**
     * Read by the player listener and by the URL-request callback to tag events and drop stale
     * results; release sets it back to null.
     */
    @Volatile var currentStation: BaseStation? = null

    private var callback: ICheckStationPlayerCallback? = null

    fun setCallback(callback: ICheckStationPlayerCallback?) {
        this.callback = callback
    }

    /** Creates the check player and hears it; call before the first play. */
    fun setupPlayerListener() {
        attach()
    }

    override fun initPlayer() {
        super.initPlayer()
        // Volume is capped at zero so the check playback is inaudible, and player errors raise no
        // toast.
        player.setMaxVolume(0f)
        player.setToastWhenError(false)
        // Only prepared, state-change and error events reach the callback; the other events are
        // just logged.
        player.setPlayerListener(object : BasePlayer.PlayerListener{
            override fun onStartPrepare() {
                LogUtils.logDebug(TG, "onStartPrepare")
            }

            override fun onPreparedAndStart() {
                LogUtils.logDebug(TG, "onPreparedAndStart")
                callback?.onPreparedAndStart(currentStation)
            }

            override fun onBeginDoPause() {
                LogUtils.logDebug(TG, "onBeginDoPause")
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                LogUtils.logDebug(TG, "onPlayerStateChanged")
                callback?.onPlayerStateChanged(currentStation, playWhenReady, playbackState)
            }

            override fun onError(tag: String, msg: String?) {
                LogUtils.logDebug(TG, "onError")
                callback?.onError(currentStation, tag, msg)
            }

            override fun onComplete() {
                LogUtils.logDebug(TG, "onComplete")
            }
        })
    }

    override fun setCurrentMedia(data: BaseMediaData): Boolean {
        // Any type other than BaseStation throws ClassCastException here.
        val station = data as BaseStation
        // Compared with ==, so the station's equals decides; a match returns false and makes play
        // a no-op.
        return if (currentStation == station) {
            LogUtils.logWarning("FMPlayerDelegate", "setStation already set $station")
            false
        } else {
            LogUtils.logWarning("FMPlayerDelegate", "setStation ${station.name}:${station.eId}")
            currentStation = station
            true
        }
    }

    override fun getCurrentMedia(): BaseMediaData? {
        return currentStation
    }

    override fun play(data: BaseMediaData) {
        // Throws ClassCastException for anything but FMCheckStationBean; checkMediaDataType can
        // filter first.
        val station = data as FMCheckStationBean
        LogUtils.logWarning("FMPlayerDelegate", "play1 $station")
        if (setCurrentMedia(station)) {
            // The old stream is stopped before the new station is checked or requested.
            player.reset()
            // An invalid station stays current with the player reset, so playing it again returns
            // early until release or another station is set.
            if(!station.isValid()){
                LogUtils.logWarning("FMPlayerDelegate", "play2 station.idStation is empty")
            }else{
                callback?.onRequestStreamUrl(station)
                // The requester is shared, so each play overwrites radioId before its own request.
                playUrlRequester.radioId = station.idRadio
                playUrlRequester.requestAndSetCallback {
                    LogUtils.logWarning(TG, "play requestAndSetCallback.begin $it")
                    // Ignore the result if another station was set in the meantime
                    if (currentStation != station) {
                        LogUtils.logWarning(TG, "play3 Station already set $station")
                    } else {
                        // A null result becomes an empty list, and it is still passed to the
                        // player.
                        val strUrls = it?.toList() ?: emptyList()
                        player.play(strUrls)
                    }
                }
            }
        }
    }

    override fun togglePlay(byWho: String, source: String) {
        // Toggling does nothing for the check player beyond logging.
        LogUtils.logDebug(TG, "togglePlay")
    }

    override fun getPlayerType(): IPlayerDelegate.PlayerType? {
        return IPlayerDelegate.PlayerType.FM_PLAYER
    }

    override fun isRequestingStreamUrl(): Boolean {
        // True while the requester still holds a pending callback.
        return playUrlRequester.hasRequestCallback()
    }

    override fun getPlayUrlRequester(): BasePlayUrlRequester {
        return playUrlRequester
    }

    override fun stopPlay(byWho: String): Boolean {
        return super.stopPlay(byWho)
    }

    override fun release() {
        super.release()
        // Cleared after the base release, so even the same station passes setCurrentMedia on the
        // next play.
        resetCurrentMediaNull()
    }

    private fun resetCurrentMediaNull() {
        val station = currentStation
        if (station != null) {
            currentStation = null
        }
    }
}
