/*
 * Callback interface receiving an OnShowShortcutTipEvent, declared as never null.
 */
package com.fm.event;

import org.jetbrains.annotations.NotNull;

public interface OnShowShortcutTipListener {
    void onShowShortcutTipEvent(@NotNull OnShowShortcutTipEvent e);
}
