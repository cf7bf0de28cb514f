/*
 * Callback interface receiving an OnPodcastPlayerStateChangedEvent, declared as never null.
 */
package com.fm.event;

import org.jetbrains.annotations.NotNull;

public interface OnPodcastPlayerStateChangedListener {
    void onPodcastPlayerStateChangedEvent(@NotNull OnPodcastPlayerStateChangedEvent e);
}
