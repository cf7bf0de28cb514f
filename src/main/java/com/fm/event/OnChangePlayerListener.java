/*
 * Callback interface receiving an OnChangePlayerEvent, declared as never null.
 */
package com.fm.event;

import org.jetbrains.annotations.NotNull;

public interface OnChangePlayerListener {
    void onChangePlayerEvent(@NotNull OnChangePlayerEvent e);
}
