package com.fm.event;

@kotlin.Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&J\u0010\u0010\u0006\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0007H&\u00a8\u0006\b", d2 = {"Lcom/fm/event/PodcastPlayerEvent;", "Lcom/fm/event/IOnPodcastPlayerStateChangedEvent;", "onPodcastRequestStreamUrlEvent", "", "e", "Lcom/fm/event/OnPodcastRequestStreamUrlEvent;", "onSetEpisodeBean", "Lcom/fm/event/OnPodcastSetMediaDataEvent;", "app_release"})
public interface PodcastPlayerEvent extends IOnPodcastPlayerStateChangedEvent {
    void onPodcastRequestStreamUrlEvent(@org.jetbrains.annotations.NotNull OnPodcastRequestStreamUrlEvent onPodcastRequestStreamUrlEvent);

    void onSetEpisodeBean(@org.jetbrains.annotations.NotNull OnPodcastSetMediaDataEvent onPodcastSetMediaDataEvent);
}
