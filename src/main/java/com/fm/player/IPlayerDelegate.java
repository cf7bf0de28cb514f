package com.fm.player;

/**
 * A player of one kind of media (stations or podcast episodes): what PlayerDelegateMgr hands on to
 * the delegate of the current media.
 */
public interface IPlayerDelegate {
    enum PlayerType {
        FM_PLAYER,
        PODCAST_PLAYER
    }

    /** @return whether the media became the current one (false when it already was) */
    boolean setCurrentMedia(BaseMediaData data);

    BaseMediaData getCurrentMedia();

    void play(BaseMediaData data);

    boolean isPlaying();

    boolean isPreparing();

    void release();

    void togglePlay(String byWho, String source);

    boolean pausePlay(String byWho);

    boolean stopPlay(String byWho);

    boolean isRequestingStreamUrl();

    boolean getPlayWhenReady();

    int getPlaybackState();

    PlayerType getPlayerType();

    boolean shouldShowLoading();

    /** Whether the media is on its way: its stream address is being fetched, or it buffers. */
    Boolean shouldShowLoading(boolean playWhenReady, int playbackState);

    /** Whether a pause control is to be shown: the media plays. */
    Boolean shouldShowPause(boolean playWhenReady, int playbackState);

    /** Whether a play control is to be shown: the media neither plays nor is on its way. */
    Boolean shouldShowPlaying(boolean playWhenReady, int playbackState);

    long getCurrentPlayPosition();

    long getDuration();

    void seekTo(long positionMs);
}
