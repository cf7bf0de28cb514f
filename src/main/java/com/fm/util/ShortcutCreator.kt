package com.fm.util

import android.content.Context
import android.content.Intent
import android.support.v4.content.pm.ShortcutInfoCompat
import android.support.v4.content.pm.ShortcutManagerCompat
import android.support.v4.graphics.drawable.IconCompat

/**
 * Asks the launcher to pin a home-screen shortcut that starts intent. Returns false when the
 * launcher takes no pinned shortcuts.
 */
object ShortcutCreator {

    fun create(context: Context, id: String, name: String, icon: IconCompat, intent: Intent): Boolean {
        // Launchers that take no pinned shortcuts are told apart first, so the caller gets false
        // and can fall back.
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return false
        }
        val info = ShortcutInfoCompat.Builder(context, id)
                .setShortLabel(name)
                .setIcon(icon)
                .setIntent(intent)
                .build()
        // No callback intent is passed, so true only means the request was sent, not that the user
        // accepted the pin.
        return ShortcutManagerCompat.requestPinShortcut(context, info, null)
    }
}
