/*
 * Callback interface receiving an OnPodcastErrorPlayEvent, declared as never null.
 */
package com.fm.event;

import org.jetbrains.annotations.NotNull;

public interface OnPodcastErrorPlayListener {
    void onPodcastErrorPlay(@NotNull OnPodcastErrorPlayEvent e);
}
