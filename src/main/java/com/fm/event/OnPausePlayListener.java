/*
 * Callback interface receiving an OnPausePlayEvent, declared as never null.
 */
package com.fm.event;

import org.jetbrains.annotations.NotNull;

public interface OnPausePlayListener {
    void onPausePlay(@NotNull OnPausePlayEvent e);
}
