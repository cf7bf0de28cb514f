/*
 * Callback interface receiving an OnFMPlayerStateChangedEvent, declared as never null.
 */
package com.fm.event;

import org.jetbrains.annotations.NotNull;

public interface OnFMPlayerStateChangedListener {
    void onFMPlayerStateChangedEvent(@NotNull OnFMPlayerStateChangedEvent e);
}
