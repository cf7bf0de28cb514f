/*
 * Plays audio from URL strings through an ExoPlayer SimpleExoPlayer behind the BasePlayer
 * interface, and turns the player's state callbacks into calls on the player listener. Most
 * commands are posted to a main-looper Handler, so they run in the order they were posted, after
 * the calling method returns. play resets the player, builds one extractor source or a
 * concatenation of several, starts at a low volume, sets preparing and then prepares. The first
 * READY after that clears preparing, fades the volume up to maxVolume and reports onPrepared.
 * Errors go to the listener and can also show a toast that depends on network state.
 */
package com.fm.player

import android.content.Context
import android.animation.ValueAnimator
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.animation.AccelerateInterpolator
import com.daltedex.business.bbase
import com.fm.util.AssertHelper
import com.fm.util.EasyToast
import com.fm.util.NetWorkUtil
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.utils.LogUtils

class MyExoPlayer(val context: Context) : BasePlayer(), Player.EventListener {
    companion object {
        const val TG = "vz-MyExoPlayer"
    }

    /**
     * Stays null until the block posted by initPlayer runs, so every use goes through a safe call
     * and is skipped until then.
     */
    private var player: SimpleExoPlayer? = null
    private val bandwidthMeter = DefaultBandwidthMeter()
    private val dataSourceFactory = DefaultDataSourceFactory(context, "android", bandwidthMeter)
    /**
     * The main looper is used even when a call comes from the main thread, so posted work always
     * runs later rather than inline.
     */
    private val handlerPlayer = Handler(Looper.getMainLooper())
    // Never above maxVolume, so a player capped at 0 stays silent from the start.
    private val initVolume get() = minOf(0.1F, maxVolume)
    /**
     * Upper end of the fade in gradientToNormalVolume; initVolume also depends on it, so
     * setMaxVolume(0.05F) gives a flat ramp from 0.05 to 0.05.
     */
    private var maxVolume = 1F
    private var toastWhenError = true

    /**
     * Creation is posted, so a play posted after this call runs after the player exists, because
     * both use the same handler queue.
     */
    override fun initPlayer() {
        super.initPlayer()
        runExoThread {
            val trackSelector = AdaptiveTrackSelection.Factory(bandwidthMeter).let { DefaultTrackSelector(it) }
            player = ExoPlayerFactory.newSimpleInstance(context, trackSelector)?.apply { addListener(this@MyExoPlayer) }
        }
    }

    private fun runExoThread(run: () -> Unit) {
        handlerPlayer.post(run)
    }

    /**
     * 暂停播放
     */
    override fun pause(): Boolean = if (!isPlaying()) {
        LogUtils.logWarning(TG, "pause failed")
        false
    } else {
        // isPlaying is checked again inside pauseExoPlayer, because playWhenReady can change
        // between posting and running; the true returned here only means a pause was queued.
        runExoThread {
            LogUtils.logDebug(TG, "pause")
            pauseExoPlayer()
        }
        true
    }

    /**
     * Runs on the handler thread and is called directly by stop, which is already inside a posted
     * block.
     */
    private fun pauseExoPlayer(): Boolean = if (!isPlaying()) {
        LogUtils.logWarning(TG, "pause failed")
        false
    } else {
        LogUtils.logDebug(TG, "pauseExoPlayer")
        player?.setPlayWhenReady(false)
        getPlayerListener()?.onPaused()
        true
    }

    override fun setPlayWhenReady(play: Boolean) {
        runExoThread {
            player?.setPlayWhenReady(play)
        }
    }

    /**
     * 暂停播放；播放器不处于空闲状态时同时停止播放器，返回是否停止了播放器
     */
    override fun stop(): Boolean {
        // Read on the calling thread at call time, so the returned value reflects the state before
        // any queued work runs.
        val realStop = getPlaybackState() != Player.STATE_IDLE
        runExoThread {
            LogUtils.logDebug(TG, "stop")
            pauseExoPlayer()
            if (realStop) {
                // stop(true) resets the player, which leads to STATE_IDLE; onPlayerStateChanged
                // then clears preparing.
                player?.stop(true)
            }
        }
        return realStop
    }

    override fun release() {
        runExoThread {
            LogUtils.logDebug(TG, "release")
            // The player reference is not cleared after release, so later calls still reach the
            // released instance.
            player?.apply { release();removeListener(this@MyExoPlayer) }
        }
    }

    override fun reset() {
        runExoThread { resetExoPlayer() }
    }

    private fun resetExoPlayer() {
        // Resetting drops the previous media source, so the next prepare starts from nothing and
        // does not append to old playback.
        player?.stop(true)
    }

    override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {
        LogUtils.logDebug(TG, "onTimelineChanged")
    }

    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
        LogUtils.logDebug(TG, "onTracksChanged")
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        LogUtils.logDebug(TG, "onLoadingChanged $isLoading ${player?.isLoading}")
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        LogUtils.logDebug(TG, "onPlayerStateChanged $playWhenReady, $playbackState")
        when (playbackState) {
            Player.STATE_IDLE -> {
                LogUtils.logDebug(TG, "onPrepared1.0.0 STATE_IDLE")
                // Clears preparing so that a READY after a stop or an error is not treated as the
                // end of a prepare.
                preparing = false
            }
            Player.STATE_BUFFERING -> {
                LogUtils.logDebug(TG, "onPrepared1.0.1 STATE_BUFFERING")
            }
            Player.STATE_READY -> {
                // Only the first READY after playToExoPlayer counts; READY after later rebuffering
                // skips this block. If playWhenReady is false at that point, preparing is still
                // cleared, so no fade and no onPrepared happen for that prepare.
                if (preparing) {
                    preparing = false
                    if (playWhenReady) {
                        gradientToNormalVolume()
                        getPlayerListener()?.onPrepared()
                        LogUtils.logDebug(TG, "onPrepared1.1")
                    }
                }
            }
            Player.STATE_ENDED -> {
                preparing = false
                getPlayerListener()?.onCompletion()
            }
            else -> AssertHelper.fail()// unexpected playback state
        }
        // Every state, including the ones handled above, is forwarded after the specific handling.
        getPlayerListener()?.onPlayerStateChanged(playWhenReady, playbackState)
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        LogUtils.logDebug(TG, "onRepeatModeChanged $repeatMode")
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        LogUtils.logDebug(TG, "onShuffleModeEnabledChanged $shuffleModeEnabled")
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        LogUtils.logDebug(TG, "onPlayerError ${Log.getStackTraceString(error)}")
        // The listener hears about the error before any toast is shown, whether or not toasts are
        // enabled.
        onError("EXOPlayer", error.message)
        if (toastWhenError) {

            // With no network a network-specific message is shown; any other state uses the
            // generic play error text.
            if (NetWorkUtil.getNetState(bbase.app()) == NetWorkUtil.NetState.NO_NET) {
                EasyToast.show(R.string.toast_play_network_error)

            } else {
                EasyToast.show(R.string.toast_play_error)
            }

        }
    }

    override fun onPositionDiscontinuity(reason: Int) {
        LogUtils.logDebug(TG, "onPositionDiscontinuity $reason")
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        LogUtils.logDebug(TG, "onPlaybackParametersChanged $playbackParameters")
    }

    override fun onSeekProcessed() {
        LogUtils.logDebug(TG, "onSeekProcessed ")
    }


    private fun onError(tag: String, msg: String?) {
        LogUtils.logWarning(TG, "onError")
        getPlayerListener()?.onError(tag, msg)
    }

    override fun play(urls: MutableList<String>) {
        runExoThread {
            LogUtils.logDebug(TG, "play $urls")
            playToExoPlayer(urls)
        }
    }

    private fun playToExoPlayer(urls: MutableList<String>) {
        val exoPlayer = player
        if (exoPlayer == null) {
            LogUtils.logWarning(TG, "playToExoPlayer player is null")
        } else {
            LogUtils.logDebug(TG, "playToExoPlayer $urls")
            // The reset comes before the source is built, so a second play call replaces the
            // current stream instead of queuing behind it.
            resetExoPlayer()
            LogUtils.logDebug(TG, "play1 $urls")
            // For example, three URLs give three extractor sources played back to back as one
            // concatenated source, while one URL gives a single source.
            val source = if (urls.size > 1) {
                LogUtils.logDebug(TG, "play2.1 多个播放地址")
                val mediaSourceArray = arrayOfNulls<MediaSource>(urls.size)
                urls.forEachIndexed { index, url ->
                    Uri.parse(url).let {
                        mediaSourceArray[index] = ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(it)
                        LogUtils.logDebug(TG, "play2.2 $index $it")
                    }
                }
                ConcatenatingMediaSource(*mediaSourceArray).also { m ->
                    LogUtils.logDebug(TG, "play2.3 $m")
                }
            } else if (urls.size == 1) {
                val uri = Uri.parse(urls[0])
                LogUtils.logDebug(TG, "play3.1 单个播放地址 $uri")
                ExtractorMediaSource
                    .Factory(dataSourceFactory)
                    .createMediaSource(uri)
            } else {
                ExtractorMediaSource
                    .Factory(dataSourceFactory)
                    .createMediaSource(Uri.parse(""))
            }
            // playWhenReady, the low volume and preparing are all set before prepare, so the READY
            // callback sees preparing as true and playback starts quiet.
            exoPlayer.setPlayWhenReady(true)
            exoPlayer.setVolume(initVolume)
            getPlayerListener()?.onPrepare()
            preparing = true
            exoPlayer.prepare(source)
        }
    }

    override fun canPlayOrPausePlayer(): Boolean {
        // Stays true while buffering or ready, and false after a stop or the end of the media.
        val playbackState = player?.playbackState

        // A null player matches neither state, so the result is true.
        return if (Player.STATE_IDLE == playbackState || Player.STATE_ENDED == playbackState) {
            false
        } else
            true
    }

    /**
     * Reports intent and not audible output, so it is also true while buffering.
     */
    override fun isPlaying(): Boolean = player?.playWhenReady ?: false

    override fun getPlayWhenReady(): Boolean {
        val playbackState = player?.playbackState

        // Unlike isPlaying, this is true only when the player is both READY and set to play.
        return if (Player.STATE_READY == playbackState && true == player?.playWhenReady) {
            true
        } else
            false
    }

    /**
     * The idle value from BasePlayer stands in when there is no player yet.
     */
    override fun getPlaybackState(): Int = player?.playbackState ?: playbackStateIdle.getValue()

    /**
     * The volume is read from the captured animator rather than from the callback argument, and
     * any value that is not a Float is ignored.
     */
    private class VolumeUpdateListener(private val animator: ValueAnimator, private val exoPlayer: SimpleExoPlayer) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator?) {
            val animatedValue = animator.animatedValue
            if (animatedValue is Float) {
                exoPlayer.setVolume(animatedValue)
            }
        }
    }

    /**
     * The volume rises from initVolume to maxVolume over 3000 ms with an accelerating curve; with
     * maxVolume 1 it goes from 0.1 to 1, rising slowly at first and faster near the end.
     */
    private fun gradientToNormalVolume() {
        player?.let { exoPlayer ->
            val animator = ValueAnimator.ofFloat(initVolume, maxVolume).apply {
                interpolator = AccelerateInterpolator()
                duration = 3000
                addUpdateListener(VolumeUpdateListener(this, exoPlayer))
            }
            animator.start()
        }
    }

    override fun getCurrentPlayPosition(): Long {
        // Returns 0 when there is no player.
        return player?.currentPosition ?: 0L
    }

    override fun getDuration(): Long {
        return player?.duration ?: 0L
    }

    /**
     * Runs on the calling thread and is not posted, so it does not wait behind a queued play.
     */
    override fun seekTo(positionMs: Long) {
        player?.seekTo(positionMs)
    }

    /**
     * The current volume does not change; only the next play and fade use the new cap.
     */
    override fun setMaxVolume(volume: Float) {
        this.maxVolume = volume
    }

    /**
     * Controls only the toast; onPlayerError reports to the listener either way.
     */
    override fun setToastWhenError(toast: Boolean) {
        this.toastWhenError = toast
    }
}
