/*
 * Routes playback of radio stations and podcast episodes through one of two player delegates,
 * switching to whichever one matches the media. setCurrentMedia and play first pass the media
 * through checkAndChangePlayer, which releases the old delegate, attaches the matching one and
 * announces the change. Later controls and queries forward to the current delegate, with defaults
 * such as false, 0, null or the idle state while none is set. Callbacks from both delegates,
 * installed at initialization, become EventBus events, and pauses also go to one registered
 * listener. The object also manages audio focus: it requests focus on start and on some toggles,
 * gives it up on pause and stop, and pauses and resumes itself around focus loss to another
 * player.
 */
package com.fm.player

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import com.daltedex.business.bbase
import com.fm.bean.podcast.BasePodcastEpisodeBean
import com.fm.db.entity.BaseStation
import com.fm.event.NextRandomRadioEvent
import com.fm.event.OnChangePlayerEvent
import com.fm.event.OnErrorPlayEvent
import com.fm.event.OnFMPlayerStateChangedEvent
import com.fm.event.OnCompleteEvent
import com.fm.event.OnPausePlayEvent
import com.fm.event.OnPodcastCompleteEvent
import com.fm.event.OnPodcastErrorPlayEvent
import com.fm.event.OnPodcastPausePlayEvent
import com.fm.event.OnPodcastPlayerStateChangedEvent
import com.fm.event.OnPodcastRequestStreamUrlEvent
import com.fm.event.OnPodcastSetMediaDataEvent
import com.fm.event.OnPodcastStartPlayEvent
import com.fm.event.OnPodcastStartPrepareEvent
import com.fm.event.OnRequestStreamUrlEvent
import com.fm.event.OnSetStationEvent
import com.fm.event.OnStartPlayEvent
import com.fm.event.OnStartPrepareEvent
import com.fm.manager.NetWorkTips
import com.fm.manager.NotificationBarMgr
import com.fm.util.AssertHelper
import com.evrelia.common.utils.LogUtils
import org.greenrobot.eventbus.EventBus

@SuppressLint("StaticFieldLeak")
object PlayerDelegateMgr : IPlayerDelegate {
    const val TG = "vz-PlayerDelegateMgr"

    /**
     * Both delegates are built once, when the object is first used, and only the one held in
     * currentPlayerDelegate is attached at a time.
     */
    private val stationPlayerDelegate = FMPlayerDelegate(bbase.app())

    private val podcastPlayerDelegate =
        PodcastPlayerDelegate(bbase.app())

    /**
     * Null until the first setCurrentMedia or play with a station or episode.
     */
    private var currentPlayerDelegate: BasePlayerDelegate? = null

    /**
     * Shared by both delegates: a start callback from either one sets it, and only
     * resetHasPlayedSuccessfulCurrentStart clears it.
     */
    var hasPlayedSuccessfulCurrentStart = false
        private set
    /**
     * Only one listener is kept: setPlayerListener replaces it, and passing null turns the pause
     * notices off.
     */
    private var onPlayerListener: IOnPlayerListener? = null
    /**
     * Fetched lazily by requestAudioFocus and set back to null by abandonAudioFocus, so the first
     * request after an abandon fetches the service again.
     */
    var audioMgr: AudioManager? = null

    // Toggles playback when another player takes or returns the audio focus
    var audioFocusChangeListener: AudioManager.OnAudioFocusChangeListener? =
        AudioManager.OnAudioFocusChangeListener { focusChange ->
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS && !shouldShowPause()) {
                togglePlay(
                    "STOP_BY_OTHER_PLAYER",
                    PlaySource.OTHER_PLAYER_STOP.name
                )
                resumeFromOtherPlayer = true
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN && shouldShowPause() && resumeFromOtherPlayer) {
                togglePlay(
                    "STOP_BY_OTHER_PLAYER",
                    PlaySource.OTHER_PLAYER_STOP.name
                )
                resumeFromOtherPlayer = false
            }
        }
    /**
     * Cleared by abandonAudioFocus and playAndResetRecordTime, so a focus gain after a user pause,
     * a stop or a fresh start never toggles playback.
     */
    private var resumeFromOtherPlayer = false

    /**
     * Each callback turns a delegate event into an EventBus post, and the station and podcast
     * paths mirror each other apart from the event classes and the logging.
     */
    init {
        stationPlayerDelegate.setCallback(object : FMPlayerDelegate.Callback {
            override fun onSetStation(station: BaseStation?) {
                LogUtils.logDebug(TG, "onSetStation $station")
                EventBus.getDefault().post(
                    OnSetStationEvent(
                        station
                    )
                )
            }

            override fun onRequestStreamUrl(station: BaseStation?) {
                LogUtils.logDebug(TG, "onRequestStreamUrl $station")
                // Counts stream URL requests on the media itself: a count of 2 becomes 3, a count
                // that reads as null becomes 0, and a null station gets no assignment because the
                // safe-call assignment skips the right side.
                station?.bufferingTimes = station?.bufferingTimes?.plus(1) ?: 0
                EventBus.getDefault().post(
                    OnRequestStreamUrlEvent(
                        station
                    )
                )
            }

            override fun onStartPrepare(station: BaseStation?) {
                LogUtils.logDebug(TG, "onStartPrepare $station")
                EventBus.getDefault().post(
                    OnStartPrepareEvent(
                        station
                    )
                )
            }

            override fun onPreparedAndStart(station: BaseStation?) {
                LogUtils.logDebug(TG, "onPreparedAndStart $station")
                // This stays true for all later media until resetHasPlayedSuccessfulCurrentStart
                // resets it. A null station does not count as a success.
                if (station != null) {
                    hasPlayedSuccessfulCurrentStart = true
                }
                EventBus.getDefault().post(
                    OnStartPlayEvent(
                        station
                    )
                )
            }

            override fun onBeginDoPause(station: BaseStation?) {
                LogUtils.logDebug(TG, "onBeginDoPause $station")
                // The registered listener hears about the pause before the event is posted.
                onPlayerListener?.onBeginDoPause(station)
                EventBus.getDefault().post(
                    OnPausePlayEvent(
                        station
                    )
                )
            }

            override fun onPlayerStateChanged(
                station: BaseStation?,
                playWhenReady: Boolean,
                playbackState: Int
            ) {
                LogUtils.logDebug(TG, "onPlayerStateChanged $station")
                EventBus.getDefault().post(
                    OnFMPlayerStateChangedEvent(
                        station,
                        playWhenReady,
                        playbackState
                    )
                )
            }

            override fun onError(station: BaseStation?, tag: String, msg: String?) {
                LogUtils.logDebug(TG, "onError $tag $msg")
                // The playback notification is hidden before subscribers receive the error event,
                // and the podcast error path below does the same.
                NotificationBarMgr.hideNotification(bbase.app())
                EventBus.getDefault().post(OnErrorPlayEvent(station))
            }

            override fun onComplete(station: BaseStation?) {
                LogUtils.logDebug(TG, "onComplete $station")
                EventBus.getDefault().post(
                    OnCompleteEvent(
                        station
                    )
                )
            }
        })
        podcastPlayerDelegate.setCallback(object : PodcastPlayerDelegate.Callback {
            override fun onSetMediaData(episodeBean: BasePodcastEpisodeBean?) {
                EventBus.getDefault().post(OnPodcastSetMediaDataEvent(episodeBean))
            }

            override fun onRequestStreamUrl(episodeBean: BasePodcastEpisodeBean?) {
                LogUtils.logDebug(TG, "Podcast onRequestStreamUrl $episodeBean")
                // Counted the same way as for stations: one more per request, and nothing is set
                // for a null episode.
                episodeBean?.bufferingTimes = episodeBean?.bufferingTimes?.plus(1) ?: 0
                EventBus.getDefault().post(OnPodcastRequestStreamUrlEvent(episodeBean))
            }

            override fun onStartPrepare(episodeBean: BasePodcastEpisodeBean?) {
                EventBus.getDefault().post(OnPodcastStartPrepareEvent(episodeBean))
            }

            override fun onStartPlay(episodeBean: BasePodcastEpisodeBean?) {
                if (episodeBean != null) {
                    hasPlayedSuccessfulCurrentStart = true
                }
                EventBus.getDefault().post(OnPodcastStartPlayEvent(episodeBean))
            }

            override fun onPausePlay(episodeBean: BasePodcastEpisodeBean?) {
                // Pauses from both players reach the same listener, typed only as BaseMediaData.
                onPlayerListener?.onBeginDoPause(episodeBean)
                EventBus.getDefault().post(OnPodcastPausePlayEvent(episodeBean))
            }

            override fun onPlayerStateChanged(
                episodeBean: BasePodcastEpisodeBean?,
                playWhenReady: Boolean,
                playbackState: Int
            ) {
                EventBus.getDefault().post(OnPodcastPlayerStateChangedEvent(episodeBean, playWhenReady, playbackState))
            }

            override fun onError(episodeBean: BasePodcastEpisodeBean?, tag: String, msg: String?) {
                NotificationBarMgr.hideNotification(bbase.app())
                EventBus.getDefault().post(OnPodcastErrorPlayEvent(episodeBean))
            }

            override fun onComplete(episodeBean: BasePodcastEpisodeBean?) {
                EventBus.getDefault().post(OnPodcastCompleteEvent(episodeBean))
            }
        })
    }


    private fun onChangePlayer(data: BaseMediaData, currentPlayerDelegate: BasePlayerDelegate?) {
        LogUtils.logDebug(TG, "--- onChangePlayer.begin ---")
        EventBus.getDefault().post(OnChangePlayerEvent(data, currentPlayerDelegate))
    }

    /**
     * Returns true only when the current delegate was replaced. A station or episode whose
     * delegate is already current returns false and changes nothing. Data of neither type calls
     * AssertHelper.fail and targets null. With no current delegate, the old == new check then
     * returns false. Otherwise the current delegate is released and replaced by null.
     */
    @Synchronized
    private fun checkAndChangePlayer(data: BaseMediaData): Boolean {
        val old = currentPlayerDelegate
        val new: BasePlayerDelegate?
        if (FMPlayerDelegate.checkMediaDataType(data)) {
            if (old is FMPlayerDelegate) return false
            new = stationPlayerDelegate
        } else if (PodcastPlayerDelegate.checkMediaDataType(data)) {
            if (old is PodcastPlayerDelegate) return false
            new = podcastPlayerDelegate
        } else {
            new = null
            AssertHelper.fail()
        }
        if (old == new) {
            LogUtils.logDebug(TG, "$old")
            return false
        }
        // The old delegate is released before the new one is attached, and the switch is announced
        // only after attach, carrying the new delegate or null.
        old?.release()
        currentPlayerDelegate = new
        currentPlayerDelegate?.attach()
        onChangePlayer(data, new)
        return true
    }

    /**
     * This method and checkAndChangePlayer lock the same object monitor, and because the lock is
     * reentrant the nested call does not block. The switch result is ignored: the return value is
     * the delegate's own answer, or false when there is no delegate.
     */
    @Synchronized
    override fun setCurrentMedia(data: BaseMediaData): Boolean {
        checkAndChangePlayer(data)
        return currentPlayerDelegate?.setCurrentMedia(data)
            ?: false
    }

    /**
     * The source is written onto the media first, so it is already set when the data reaches the
     * delegate.
     */
    fun setCurrentMediaAndSource(data: BaseMediaData, source: String) {
        data.source = source
        setCurrentMedia(data)
    }

    fun setCurrentEpisode(bean: BasePodcastEpisodeBean, source: String) {
        setCurrentMediaAndSource(bean, source)
    }

    fun setCurrentStation(station: BaseStation, source: PlaySource) {
        setCurrentMediaAndSource(station, source.name)
    }

    override fun getCurrentMedia(): BaseMediaData? {
        return currentPlayerDelegate?.getCurrentMedia()
    }

    /**
     * The assertion afterwards fires when the data matched neither delegate and nothing is
     * current.
     */
    @Synchronized
    override fun play(data: BaseMediaData) {
        checkAndChangePlayer(data)
        NetWorkTips.showMobileNetTips()
        currentPlayerDelegate?.play(data)
        checkIllegalCurrentPlayerDelegate()
    }

    /** Starts the current media when it doesn't play (a play control shows). */
    fun play(byWho: String) {
        // Goes through the PlaySource overload, so audio focus and the notification are handled as
        // for any toggle with source OTHER.
        if (shouldShowPause()) {
            togglePlay(byWho, PlaySource.OTHER)
        }
    }

    /**
     * Playback starts before audio focus is requested. Clearing resumeFromOtherPlayer last keeps
     * an earlier focus loss from toggling this new playback on the next focus gain.
     */
    fun playAndResetRecordTime(data: BaseMediaData, source: String) {
        NotificationBarMgr.checkShowNotification(bbase.app())
        data.source = source
        data.onBeginToPlay()
        play(data)
        requestAudioFocus()
        resumeFromOtherPlayer = false
    }

    override fun isPlaying(): Boolean {
        return currentPlayerDelegate?.isPlaying() ?: false
    }

    fun isCurrentPlaying(): Boolean = isPlaying()

    /** Asks the random station pages to move to the next station, which then plays. */
    fun playRandomNext() {
        EventBus.getDefault().post(NextRandomRadioEvent())
    }

    override fun isPreparing(): Boolean {
        return currentPlayerDelegate?.isPreparing() ?: false
    }

    /**
     * Releases the current delegate but leaves currentPlayerDelegate set, and audio focus and the
     * notification stay as they are.
     */
    override fun release() {
        currentPlayerDelegate?.release()
    }

    /**
     * When shouldShowPause() is true, the toggle takes audio focus and shows the notification.
     * Otherwise it gives up focus and hides the notification only for BAR and PLAYFG. For example,
     * a BAR toggle with shouldShowPause() false abandons focus and hides the notification, and
     * then the delegate toggles.
     */
    fun togglePlay(byWho: String, source: PlaySource) {
        if (shouldShowPause()) {
            requestAudioFocus()
            NotificationBarMgr.checkShowNotification(bbase.app())
        } else {
            abandonAudioFocus()
            if (source == PlaySource.BAR || source == PlaySource.PLAYFG) {
                NotificationBarMgr.hideNotification(bbase.app())
            } else {
                NotificationBarMgr.checkShowNotification(bbase.app())
            }
        }
        togglePlay(byWho, source.name)
    }

    /**
     * Toggles the current delegate directly, with no focus or notification handling; the audio
     * focus listener relies on this.
     */
    override fun togglePlay(byWho: String, source: String) {
        currentPlayerDelegate?.togglePlay(byWho, source)
        checkIllegalCurrentPlayerDelegate()
    }

    /**
     * Abandoning focus first also clears resumeFromOtherPlayer, so a later focus gain does not
     * undo this pause, and stopPlay below behaves the same way.
     */
    override fun pausePlay(byWho: String): Boolean {
        abandonAudioFocus()
        return currentPlayerDelegate?.pausePlay(byWho) ?: false
    }

    override fun stopPlay(byWho: String): Boolean {
        abandonAudioFocus()
        return currentPlayerDelegate?.stopPlay(byWho) ?: false
    }

    /**
     * Null when nothing is current or when the current media is not a station, and
     * getCurrentEpisodeBean works the same way for episodes.
     */
    fun getCurrentStationBean() = getCurrentMedia() as? BaseStation

    fun getCurrentEpisodeBean() = getCurrentMedia() as? BasePodcastEpisodeBean

    /**
     * Only asserts, and the caller carries on either way.
     */
    private fun checkIllegalCurrentPlayerDelegate() {
        if (null == currentPlayerDelegate) {
            AssertHelper.fail("currentPlayerDelegate is null")
        }
    }

    /**
     * Always uses the station delegate, without making it current or releasing the podcast
     * delegate.
     */
    fun testUrl(url: String) {
        stationPlayerDelegate.testUrl(url)
    }

    override fun isRequestingStreamUrl(): Boolean {
        return currentPlayerDelegate?.isRequestingStreamUrl() ?: false
    }

    override fun getPlayWhenReady(): Boolean {
        return currentPlayerDelegate?.getPlayWhenReady() ?: false
    }

    /**
     * Reports the idle value of BasePlayer when there is no delegate.
     */
    override fun getPlaybackState(): Int {
        return currentPlayerDelegate?.getPlaybackState() ?: BasePlayer.IDLE.value()
    }

    override fun getPlayerType(): IPlayerDelegate.PlayerType? {
        return currentPlayerDelegate?.getPlayerType()
    }

    fun getCurrentPlayer() = currentPlayerDelegate

    override fun shouldShowLoading(): Boolean {
        return currentPlayerDelegate?.shouldShowLoading() ?: false
    }

    /**
     * These nullable forms return null when there is no delegate, while shouldShowLoading() and
     * shouldShowPause() fall back to false.
     */
    override fun shouldShowLoading(playWhenReady: Boolean, playbackState: Int): Boolean? {
        return currentPlayerDelegate?.shouldShowLoading(playWhenReady, playbackState)
    }

    override fun shouldShowPause(playWhenReady: Boolean, playbackState: Int): Boolean? {
        return currentPlayerDelegate?.shouldShowPause(playWhenReady, playbackState)
    }

    /**
     * Returns the current delegate's shouldShowPlaying for the current playWhenReady and playback
     * state. It returns false with no delegate, so play(byWho) does nothing then and togglePlay
     * takes its abandon-focus branch.
     */
    fun shouldShowPause(): Boolean {
        return currentPlayerDelegate?.shouldShowPlaying(getPlayWhenReady(), getPlaybackState())
            ?: false
    }

    override fun shouldShowPlaying(playWhenReady: Boolean, playbackState: Int): Boolean? {
        return currentPlayerDelegate?.shouldShowPlaying(playWhenReady, playbackState)
    }

    override fun getCurrentPlayPosition(): Long {
        return currentPlayerDelegate?.getCurrentPlayPosition() ?: 0
    }

    override fun getDuration(): Long {
        return currentPlayerDelegate?.getDuration() ?: 0
    }

    override fun seekTo(positionMs: Long) {
        currentPlayerDelegate?.seekTo(positionMs)
    }

    fun getHasPlayedSuccessful(): Boolean {
        return hasPlayedSuccessfulCurrentStart
    }

    fun resetHasPlayedSuccessfulCurrentStart() {
        this.hasPlayedSuccessfulCurrentStart = false
    }

    fun setPlayerListener(l: IOnPlayerListener?) {
        onPlayerListener = l
    }

    /**
     * Uses the stream-based request with STREAM_MUSIC and AUDIOFOCUS_GAIN and registers the single
     * audioFocusChangeListener, and the result of the request is not checked.
     */
    private fun requestAudioFocus() {
        if (audioMgr == null) {
            audioMgr = bbase.app().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        if (audioMgr != null) {
            audioMgr?.requestAudioFocus(
                audioFocusChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }
    }

    /**
     * Unregisters the listener and drops the AudioManager, and it clears resumeFromOtherPlayer
     * even when no manager was held.
     */
    private fun abandonAudioFocus() {
        if (audioMgr != null) {
            audioMgr?.abandonAudioFocus(audioFocusChangeListener)
            audioMgr = null
        }
        resumeFromOtherPlayer = false
    }

    /**
     * Receives the media at the start of a pause from either delegate, once registered through
     * setPlayerListener.
     */
    interface IOnPlayerListener {
        fun onBeginDoPause(mediaData: BaseMediaData?)
    }
}
