/*
 * Callback interface receiving an OnPodcastStartPlayEvent, declared as never null.
 */
package com.fm.event;

import org.jetbrains.annotations.NotNull;

public interface OnPodcastStartPlayListener {
    void onPodcastStartPlay(@NotNull OnPodcastStartPlayEvent e);
}
