package com.fm.event;

public interface PodcastPlayerEvent extends IOnPodcastPlayerStateChangedEvent {
    void onPodcastRequestStreamUrlEvent(@org.jetbrains.annotations.NotNull OnPodcastRequestStreamUrlEvent onPodcastRequestStreamUrlEvent);

    void onSetEpisodeBean(@org.jetbrains.annotations.NotNull OnPodcastSetMediaDataEvent onPodcastSetMediaDataEvent);
}
