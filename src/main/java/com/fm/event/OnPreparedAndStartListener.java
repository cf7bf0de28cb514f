/*
 * Callback interface receiving an OnStartPlayEvent, declared as never null.
 */
package com.fm.event;

import org.jetbrains.annotations.NotNull;

public interface OnPreparedAndStartListener {
    void onPreparedAndStart(@NotNull OnStartPlayEvent e);
}
