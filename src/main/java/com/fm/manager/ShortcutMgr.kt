package com.fm.manager

import android.app.Activity
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import com.fm.act.MainActivity
import com.live.radio.pop.music.fm.free.R

/**
 * Sets the launcher's long-press shortcut of the app (Android 7.1 and later): "Top 100", which
 * opens MainActivity with its TOP100 action.
 */
object ShortcutMgr {
    private const val ID_TOP100 = "shortcut_top100"

    fun init(act: Activity) {
        // Shortcut APIs came with API 25 (Android 7.1), so older devices get no shortcut.
        if (Build.VERSION.SDK_INT < 25) {
            return
        }
        val manager = act.getSystemService(ShortcutManager::class.java) ?: return
        val info = ShortcutInfo.Builder(act, ID_TOP100)
                .setShortLabel(act.getString(R.string.top100))
                .setIcon(Icon.createWithResource(act, R.mipmap.ic_launcher))
                .setIntent(MainActivity.createTop100Intent(act))
                .build()
        // Replaces all dynamic shortcuts, so calling init again still leaves exactly one.
        manager.dynamicShortcuts = listOf(info)
    }
}
