package com.fm.player

import android.content.Context
import com.fm.bean.podcast.BasePodcastEpisodeBean
import com.fm.net.BasePlayUrlRequester
import com.fm.net.podcast.EpisodePlayUrlRequester

/**
 * Plays podcast episodes: an episode's address comes from podcast/episode_play_address, and each
 * step is told to the callback with the current episode.
 */
class PodcastPlayerDelegate(context: Context) : BasePlayerDelegate(context) {
    companion object {
        fun checkMediaDataType(data: BaseMediaData) = data is BasePodcastEpisodeBean
    }

    interface Callback {
        fun onSetMediaData(episodeBean: BasePodcastEpisodeBean?)
        fun onRequestStreamUrl(episodeBean: BasePodcastEpisodeBean?)
        fun onStartPrepare(episodeBean: BasePodcastEpisodeBean?)
        fun onStartPlay(episodeBean: BasePodcastEpisodeBean?)
        fun onPausePlay(episodeBean: BasePodcastEpisodeBean?)
        fun onPlayerStateChanged(episodeBean: BasePodcastEpisodeBean?, playWhenReady: Boolean, playbackState: Int)
        fun onError(episodeBean: BasePodcastEpisodeBean?, tag: String, msg: String?)
        fun onComplete(episodeBean: BasePodcastEpisodeBean?)
    }

    private val playUrlRequester = EpisodePlayUrlRequester()

    @Volatile
    private var currentEpisode: BasePodcastEpisodeBean? = null

    private var callback: Callback? = null

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    override fun setCurrentMedia(data: BaseMediaData): Boolean {
        val episode = data as BasePodcastEpisodeBean
        val changed = currentEpisode != episode
        currentEpisode = episode
        if (changed) {
            callback?.onSetMediaData(episode)
        }
        return changed
    }

    override fun getCurrentMedia(): BaseMediaData? = currentEpisode

    /** Plays the episode from its start; the current one goes on if it already plays or loads. */
    override fun play(data: BaseMediaData) {
        val episode = data as BasePodcastEpisodeBean
        val same = episode == currentEpisode
        if (same && (isPlaying() || shouldShowLoading())) {
            return
        }
        if (!same) {
            onPlayOver(PlayPv.STOP_BY_USER)
        }
        setCurrentMedia(episode)
        if (!episode.isValid()) {
            player.reset()
            onError("PodcastPlayerDelegate", "episode without id")
            return
        }
        callback?.onRequestStreamUrl(episode)
        playUrlRequester.idEpisode = episode.episode_id
        requestAndPlay(episode)
    }

    override fun getPlayerType(): IPlayerDelegate.PlayerType = IPlayerDelegate.PlayerType.PODCAST_PLAYER

    override fun getPlayUrlRequester(): BasePlayUrlRequester = playUrlRequester

    override fun onStartPrepare() {
        callback?.onStartPrepare(currentEpisode)
    }

    override fun onPreparedAndStart() {
        val episode = currentEpisode
        if (episode != null && !episode.isPlayStarted()) {
            episode.onPlayStarted()
        }
        callback?.onStartPlay(episode)
    }

    override fun onBeginDoPause() {
        callback?.onPausePlay(currentEpisode)
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        callback?.onPlayerStateChanged(currentEpisode, playWhenReady, playbackState)
    }

    override fun onError(tag: String, msg: String?) {
        val episode = currentEpisode
        stopPlay(PlayPv.STOP_BY_ERROR)
        callback?.onError(episode, tag, msg)
    }

    override fun onComplete() {
        onPlayOver(PlayPv.STOP_BY_COMPLETE)
        callback?.onComplete(currentEpisode)
    }

    override fun onPlayOver(byWho: String) {
        PlayPv.onPodcastPlayOverToRecord(currentEpisode, byWho)
    }
}
