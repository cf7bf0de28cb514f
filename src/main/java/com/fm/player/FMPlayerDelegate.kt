package com.fm.player

import android.content.Context
import com.fm.db.entity.BaseStation
import com.fm.net.BasePlayUrlRequester
import com.fm.net.StationPlayUrlRequester
import com.evrelia.common.utils.LogUtils

/**
 * Plays radio stations: a station's address comes from fm/radio_playaddress (m3u and pls lists
 * expanded), and each step is told to the callback with the current station.
 */
class FMPlayerDelegate(context: Context) : BasePlayerDelegate(context) {
    companion object {
        const val TG = "vz-FMPlayerDelegate"

        fun checkMediaDataType(data: BaseMediaData) = data is BaseStation
    }

    interface Callback {
        fun onSetStation(station: BaseStation?)
        fun onRequestStreamUrl(station: BaseStation?)
        fun onStartPrepare(station: BaseStation?)
        fun onPreparedAndStart(station: BaseStation?)
        fun onBeginDoPause(station: BaseStation?)
        fun onPlayerStateChanged(station: BaseStation?, playWhenReady: Boolean, playbackState: Int)
        fun onError(station: BaseStation?, tag: String, msg: String?)
        fun onComplete(station: BaseStation?)
    }

    private val playUrlRequester = StationPlayUrlRequester.create()

    @Volatile
    private var currentStation: BaseStation? = null

    private var callback: Callback? = null

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    /** Takes the station (the newest copy of an equal one); tells the callback only of a change. */
    override fun setCurrentMedia(data: BaseMediaData): Boolean {
        val station = data as BaseStation
        val changed = currentStation != station
        currentStation = station
        if (changed) {
            LogUtils.logDebug(TG, "setCurrentMedia ${station.name}:${station.eId}")
            callback?.onSetStation(station)
        }
        return changed
    }

    override fun getCurrentMedia(): BaseMediaData? = currentStation

    /** Plays the station; the current one goes on if it already plays or loads. */
    override fun play(data: BaseMediaData) {
        val station = data as BaseStation
        val same = station == currentStation
        if (same && (isPlaying() || shouldShowLoading())) {
            return
        }
        if (!same) {
            onPlayOver(PlayPv.STOP_BY_USER)
        }
        setCurrentMedia(station)
        if (!station.isValid()) {
            player.reset()
            onError(TG, "station without id")
            return
        }
        callback?.onRequestStreamUrl(station)
        playUrlRequester.radioId = station.idRadio
        requestAndPlay(station)
    }

    /** Plays one stream address as the current station's. */
    fun testUrl(url: String) {
        player.reset()
        player.play(mutableListOf(url))
    }

    override fun getPlayerType(): IPlayerDelegate.PlayerType = IPlayerDelegate.PlayerType.FM_PLAYER

    override fun getPlayUrlRequester(): BasePlayUrlRequester = playUrlRequester

    override fun onStartPrepare() {
        callback?.onStartPrepare(currentStation)
    }

    override fun onPreparedAndStart() {
        val station = currentStation
        if (station != null && !station.isPlayStarted()) {
            station.onPlayStarted()
        }
        callback?.onPreparedAndStart(station)
    }

    override fun onBeginDoPause() {
        callback?.onBeginDoPause(currentStation)
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        callback?.onPlayerStateChanged(currentStation, playWhenReady, playbackState)
    }

    /** The stream is let go, so the next play starts afresh. */
    override fun onError(tag: String, msg: String?) {
        val station = currentStation
        stopPlay(PlayPv.STOP_BY_ERROR)
        callback?.onError(station, tag, msg)
    }

    override fun onComplete() {
        onPlayOver(PlayPv.STOP_BY_COMPLETE)
        callback?.onComplete(currentStation)
    }

    override fun onPlayOver(byWho: String) {
        PlayPv.onPlayOverToRecord(currentStation, byWho)
    }
}
