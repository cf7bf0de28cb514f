package com.fm.event;

import org.jetbrains.annotations.NotNull;

/**
 * A subscriber to an episode's playback error.
 */
public interface IOnPodcastErrorPlayEvent {
    /**
     * Called when an episode fails to play; e is declared not null.
     */
    void onPodcastErrorPlayEvent(@NotNull OnPodcastErrorPlayEvent e);
}
