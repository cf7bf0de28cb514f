package com.fm.manager

import android.app.PendingIntent
import android.content.Intent
import android.text.format.DateUtils
import com.daltedex.business.bbase
import com.fm.act.MainActivity
import com.fm.db.ObjectBoxMgr
import com.fm.intent.IntentNavigator
import com.fm.notification.NotificationMgr
import com.fm.util.SettingPref
import com.evrelia.common.UsageRecorder
import com.evrelia.common.utils.LogUtils
import com.evrelia.common.utils.alarm.AdPollingTask
import com.evrelia.common.utils.alarm.AlarmCallback
import com.evrelia.common.utils.alarm.NonFirstDayLoopHolder
import com.live.radio.pop.music.fm.free.R

/**
 * Once a day (from the day after an install or upgrade) reminds a user who has favourites and has
 * not opened the main screen that day of a favourite station; a tap opens the favourites.
 */
object CollectedNotifyManager : AlarmCallback {
    private const val TG = "vz-CollectedNotifyManager"
    const val ACTION_INTENT_NOTIFICATION = "ACTION_INTENT_NOTIFICATION"
    /**
     * Time of day of the daily check.
     */
    private const val ALARM_TIME = "19:00:00"

    fun init() {
        AdPollingTask.getInstance().register(NonFirstDayLoopHolder(ALARM_TIME, this))
    }

    override fun getKey(): String = "COLLECTED_NOTIFY"

    override fun onClocked() {
        tryShowNotification()
    }

    /**
     * A missed alarm is dropped; the reminder waits for the next day.
     */
    override fun onMissed() {}

    private fun tryShowNotification() {
        // No reminder if the user turned it off, the main screen is in front, or the main screen
        // was paused today.
        if (!SettingPref.getEnableCollectNotify() || MainActivity.getIsResumed()
                || DateUtils.isToday(SettingPref.getTimeMainActPause())) {
            return
        }
        // Only the first favourite is named; with no favourites, nothing shows.
        val station = ObjectBoxMgr.findCollectStation().firstOrNull() ?: return
        LogUtils.logDebug(TG, "remind of ${station.name}")
        val app = bbase.app()
        val intent = Intent(app, MainActivity::class.java)
        intent.action = ACTION_INTENT_NOTIFICATION
        // NEW_TASK is needed because the activity is started from the application context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // The notification id is also the request code; FLAG_UPDATE_CURRENT makes a later
        // reminder's intent replace the earlier one.
        val pendingIntent = PendingIntent.getActivity(app, NotificationMgr.ID_COLLECTED_NOTIFY, intent,
                PendingIntent.FLAG_UPDATE_CURRENT)
        NotificationMgr.showNormalNotification(app, app.getString(R.string.favourite), station.name,
                NotificationMgr.ID_COLLECTED_NOTIFY, pendingIntent)
        UsageRecorder.recordEvent("/APP/COLLECT_NOTIFY_SHOW")
    }

    /**
     * Consumes the reminder's tap by opening the favourites; any other intent is left alone.
     */
    fun onGetIntent(intent: Intent, act: MainActivity): Boolean {
        if (ACTION_INTENT_NOTIFICATION != intent.action) {
            // Returns false so the caller handles any other intent itself.
            return false
        }
        UsageRecorder.recordEvent("/APP/COLLECT_NOTIFY_CLICK")
        IntentNavigator.openFavorites(act)
        return true
    }
}
