/*
 * Builds intents that open MainActivity carrying a station as JSON, and handles those intents when
 * the activity receives them. createJumpIntent writes the JSON under a private key with the
 * shortcut action. onGetIntent checks that action, reads the JSON back and picks the concrete
 * station type. It then either pauses the already loaded station or loads and plays the new one,
 * and finally shows the play fragment.
 */
package com.fm.manager

import android.content.Context
import android.content.Intent
import com.fm.act.MainActivity
import com.fm.db.entity.BaseStation
import com.fm.db.entity.CollectStationEntity
import com.fm.db.entity.RecentPlayEntity
import com.fm.player.PlaySource
import com.fm.player.PlayerDelegateMgr
import com.fm.util.JsonUtil
import com.evrelia.common.utils.LogUtils

object ShortcutJumpManager {

    private const val TG = "ShortcutJumpManager"
    private const val KEY_INTENT_FM_ENTITY = "INTENT_FM_ENTITY"

    const val ACTION_INTENT_SHORTCUT = "ACTION_INTENT_SHORTCUT"

    /**
     * Empty; calling it only makes sure the object is initialized.
     */
    fun init() {}

    fun createJumpIntent(context: Context, station: BaseStation): Intent {
        LogUtils.logWarning("sjh", "=====createJumpIntent origin station====$station")
        val jsonStr = JsonUtil.toJson(station)
        LogUtils.logWarning("sjh", "=====createJumpIntent formated jsonStr====$jsonStr")
        val intent = Intent(context, MainActivity::class.java)
        // onGetIntent checks this action first, so only intents built here are handled.
        intent.action = ACTION_INTENT_SHORTCUT
        intent.putExtra(KEY_INTENT_FM_ENTITY, jsonStr)
        return intent
    }

    /**
     * Returns false and leaves the intent to the caller when the action differs, the extra is
     * missing or empty, or parsing gives null; returns true once it has acted.
     */
    fun onGetIntent(intent: Intent, mainActivity: MainActivity): Boolean {
        if (ACTION_INTENT_SHORTCUT != intent.action) {
            return false
        }
        val jsonStr = intent.getStringExtra(KEY_INTENT_FM_ENTITY)
        if (jsonStr == null || jsonStr.isEmpty()) {
            return false
        }
        var station: BaseStation?
        when {
            // The type is chosen by a plain substring search, so this text anywhere in the JSON
            // selects CollectStationEntity, and it wins over lastPlayDate when both appear.
            jsonStr.contains("collectDate") -> {
                //通过collectDate判断是不是收藏电台
                station = JsonUtil.fromJson(jsonStr, CollectStationEntity::class.java)
            }
            jsonStr.contains("lastPlayDate") -> {
                //历史播放电台
                station = JsonUtil.fromJson(jsonStr, RecentPlayEntity::class.java)
            }
            else -> {
                station = JsonUtil.fromJson(jsonStr, BaseStation::class.java)
            }
        }
        LogUtils.logWarning("sjh", "\n==jump===fromJson station====$station")
        if (station == null) {
            return false
        }
        // Compared with equals; if the loaded station matches but is paused, nothing is played and
        // only the fragment is shown.
        if (PlayerDelegateMgr.getCurrentMedia() == station) {
            LogUtils.logWarning("sjh", "已装载该电台")
            //如果当前已装载该电台
            if (PlayerDelegateMgr.isCurrentPlaying()) {
                LogUtils.logWarning("sjh", "暂停转播放")
                //如果正在播放，则暂停
                PlayerDelegateMgr.pausePlay("BY_USER")
            }
        } else {
            LogUtils.logWarning("sjh", "设置bar并播放")
            //如果没装载，则装载该电台并播放
            PlayerDelegateMgr.playAndResetRecordTime(
                station,
                PlaySource.SHORTCUT.name
            )
        }
        // Reached on both branches, so the player screen opens whether the station was paused,
        // left as is or started.
        mainActivity.showFMPlayFragment()
        return true
    }
}
