package com.fm.player

import android.content.Context
import com.fm.net.BasePlayUrlRequester
import com.google.android.exoplayer2.Player

/**
 * Plays one kind of media on its own player: the stream addresses come from getPlayUrlRequester,
 * and what the player does reaches the template methods (onStartPrepare ... onComplete).
 */
abstract class BasePlayerDelegate(context: Context) : IPlayerDelegate {
    /**
     * Created with the delegate. initPlayer only resets it and listens to it again.
     */
    protected val player: BasePlayer = MyExoPlayer(context)

    /** Creates the player (again after release) and hears it through the template methods. */
    open fun initPlayer() {
        player.initPlayer()
        // The listener is replaced on each init, so no event reaches the delegate twice.
        player.setPlayerListener(object : BasePlayer.PlayerListener {
            override fun onStartPrepare() = this@BasePlayerDelegate.onStartPrepare()

            override fun onPreparedAndStart() = this@BasePlayerDelegate.onPreparedAndStart()

            override fun onBeginDoPause() = this@BasePlayerDelegate.onBeginDoPause()

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) =
                this@BasePlayerDelegate.onPlayerStateChanged(playWhenReady, playbackState)

            override fun onError(tag: String, msg: String?) = this@BasePlayerDelegate.onError(tag, msg)

            override fun onComplete() = this@BasePlayerDelegate.onComplete()
        })
    }

    /** Called when this becomes the current delegate. */
    fun attach() {
        initPlayer()
    }

    protected open fun onStartPrepare() {}

    protected open fun onPreparedAndStart() {}

    protected open fun onBeginDoPause() {}

    protected open fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}

    protected open fun onError(tag: String, msg: String?) {}

    protected open fun onComplete() {}

    /** A play of the current media ended (byWho is one of PlayPv's STOP_BY_ values). */
    protected open fun onPlayOver(byWho: String) {}

    abstract fun getPlayUrlRequester(): BasePlayUrlRequester

    /**
     * Lets the current stream go, then plays the media's stream addresses once the requester has
     * them; an answer that comes after another media was set is dropped. The requester's id must be
     * set.
     */
    protected fun requestAndPlay(media: BaseMediaData) {
        // Reset first, so the old stream stops while the addresses load.
        player.reset()
        getPlayUrlRequester().requestAndSetCallback { urls ->
            // No address gives an empty list, which the player reports as an error.
            if (getCurrentMedia() == media) {
                player.play(urls ?: mutableListOf())
            }
        }
    }

    override fun isPlaying(): Boolean = player.getPlayWhenReady()

    override fun isPreparing(): Boolean = player.isPreparing()

    override fun release() {
        // The pending address request is dropped first, so its answer cannot start the released
        // player.
        getPlayUrlRequester().resetRequestCallbackNull()
        onPlayOver(PlayPv.STOP_BY_USER)
        player.release()
    }

    /**
     * Starts the current media when a play control shows, else pauses it. A held stream is resumed;
     * an idle or ended one is fetched again.
     */
    override fun togglePlay(byWho: String, source: String) {
        val media = getCurrentMedia() ?: return
        // True when neither loading nor sounding, so the tap means start.
        if (shouldShowPlaying(getPlayWhenReady(), getPlaybackState())) {
            media.source = source
            media.onBeginToPlay()
            // A held stream resumes without a new address request. If it is already READY,
            // onPlayStarted is called at once.
            if (player.canPlayOrPausePlayer()) {
                player.setPlayWhenReady(true)
                if (getPlaybackState() == Player.STATE_READY) {
                    media.onPlayStarted()
                }
            } else {
                play(media)
            }
        } else {
            pausePlay(byWho)
        }
    }

    override fun pausePlay(byWho: String): Boolean {
        // Dropping a pending address request counts as a pause, even though nothing sounded yet.
        val wasRequesting = getPlayUrlRequester().resetRequestCallbackNull()
        // A player that is not set to play reports no pause; it is told here instead.
        if (wasRequesting && !player.isPlaying()) {
            onBeginDoPause()
        }
        // player.pause() is evaluated first, so it always runs even when a request was dropped.
        val paused = player.pause() || wasRequesting
        if (paused) {
            onPlayOver(byWho)
        }
        return paused
    }

    override fun stopPlay(byWho: String): Boolean {
        val wasRequesting = getPlayUrlRequester().resetRequestCallbackNull()
        if (wasRequesting && !player.isPlaying()) {
            onBeginDoPause()
        }
        // stop() always runs. Unlike pausePlay, onPlayOver is called even when nothing stopped.
        val stopped = player.stop() || wasRequesting
        onPlayOver(byWho)
        return stopped
    }

    /**
     * True while an address request waits for its answer.
     */
    override fun isRequestingStreamUrl(): Boolean = getPlayUrlRequester().hasRequestCallback()

    /** Whether the player is set to play (it may still buffer). */
    override fun getPlayWhenReady(): Boolean = player.isPlaying()

    override fun getPlaybackState(): Int = player.getPlaybackState()

    override fun shouldShowLoading(): Boolean = shouldShowLoading(getPlayWhenReady(), getPlaybackState())

    override fun shouldShowLoading(playWhenReady: Boolean, playbackState: Int): Boolean =
        isRequestingStreamUrl() || (playWhenReady && playbackState == Player.STATE_BUFFERING)

    override fun shouldShowPause(playWhenReady: Boolean, playbackState: Int): Boolean =
        !shouldShowLoading(playWhenReady, playbackState) && playWhenReady && playbackState == Player.STATE_READY

    /**
     * The three states never overlap: loading wins, then pause, else playing. For example, READY
     * but not set to play shows the play control.
     */
    override fun shouldShowPlaying(playWhenReady: Boolean, playbackState: Int): Boolean =
        !shouldShowLoading(playWhenReady, playbackState) && !shouldShowPause(playWhenReady, playbackState)

    override fun getCurrentPlayPosition(): Long = player.getCurrentPlayPosition()

    override fun getDuration(): Long = player.getDuration()

    override fun seekTo(positionMs: Long) {
        player.seekTo(positionMs)
    }
}
