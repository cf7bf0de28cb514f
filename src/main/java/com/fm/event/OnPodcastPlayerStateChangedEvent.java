/*
 * An immutable snapshot of the episode player: the episode, whether playback is wanted, and the
 * player state. getData exposes the episode as BaseMediaData, just as OnFMPlayerStateChangedEvent
 * does for a station.
 */
package com.fm.event;

import com.fm.bean.podcast.BasePodcastEpisodeBean;
import com.fm.player.BaseMediaData;
import com.google.android.exoplayer2.Player;

/**
 * The episode's player changed its state; playbackState has the player's values.
 */
public final class OnPodcastPlayerStateChangedEvent {
    private final BasePodcastEpisodeBean episodeBean;
    private final boolean playWhenReady;
    private final int playbackState;

    public OnPodcastPlayerStateChangedEvent(BasePodcastEpisodeBean episodeBean, boolean playWhenReady, int playbackState) {
        this.episodeBean = episodeBean;
        this.playWhenReady = playWhenReady;
        this.playbackState = playbackState;
    }

    public BasePodcastEpisodeBean getEpisodeBean() {
        return episodeBean;
    }

    public BaseMediaData getData() {
        return episodeBean;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    /** Set to play and ready: the episode sounds. */
    public boolean getHasPlayedSuccessful() {
        // Stricter than OnFMPlayerStateChangedEvent.isPlaying: buffering gives false here, so only
        // a ready player that is set to play counts.
        return playWhenReady && playbackState == Player.STATE_READY;
    }
}
