/*
 * An immutable snapshot of the station player: the station, whether playback is wanted, and the
 * player state. getData returns the same station typed as BaseMediaData, and getState returns the
 * same value as getPlaybackState. Station and episode events can therefore be read alike.
 */
package com.fm.event;

import com.fm.db.entity.BaseStation;
import com.fm.player.BaseMediaData;
import com.google.android.exoplayer2.Player;

/**
 * The station's player changed its state; playbackState has the player's values (BasePlayer's
 * stateIdle for idle).
 */
public final class OnFMPlayerStateChangedEvent {
    private final BaseStation station;
    private final boolean playWhenReady;
    private final int playbackState;

    public OnFMPlayerStateChangedEvent(BaseStation station, boolean playWhenReady, int playbackState) {
        this.station = station;
        this.playWhenReady = playWhenReady;
        this.playbackState = playbackState;
    }

    public BaseStation getStation() {
        return station;
    }

    public BaseMediaData getData() {
        return station;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public int getState() {
        return playbackState;
    }

    /** Set to play, and buffering or playing. */
    public boolean isPlaying() {
        // Buffering counts as playing, so a station that is still loading already reads as
        // playing. STATE_IDLE, STATE_ENDED or a pause all give false.
        return playWhenReady && (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_READY);
    }
}
