/*
 * Callback interface receiving an OnRemindCollectTipEvent, declared as never null.
 */
package com.fm.event;

import org.jetbrains.annotations.NotNull;

public interface OnRemindCollectTipListener {
    void onRemindCollectTipEvent(@NotNull OnRemindCollectTipEvent e);
}
