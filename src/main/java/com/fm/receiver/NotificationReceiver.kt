/*
 * Builds the broadcast PendingIntents for the notification's two buttons and, when one of them
 * fires, routes its action string back to onReceive, which calls PlayerDelegateMgr and
 * NotificationBarMgr.
 */
package com.fm.receiver

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.fm.manager.NotificationBarMgr
import com.fm.player.PlayPv
import com.fm.player.PlaySource
import com.fm.player.PlayerDelegateMgr

/**
 * The playback notification's buttons: play toggles playback, close pauses it and removes the
 * notification.
 */
class NotificationReceiver : BroadcastReceiver() {
    companion object {
        const val ACTION_PLAY = "com.fm.receiver.NotificationReceiver.PLAY"
        const val ACTION_CLOSE = "com.fm.receiver.NotificationReceiver.CLOSE"

        fun getPlayPendingIntent(context: Context): PendingIntent = createPendingIntent(context, ACTION_PLAY, 1)

        fun getClosePendingIntent(context: Context): PendingIntent = createPendingIntent(context, ACTION_CLOSE, 2)

        /**
         * Each action gets its own request code (1 for play, 2 for close) and its own action
         * string. FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and updates it
         * instead of creating another.
         */
        private fun createPendingIntent(context: Context, action: String, requestCode: Int): PendingIntent {
            val intent = Intent(context, NotificationReceiver::class.java).setAction(action)
            return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent or any other action does nothing.
        when (intent?.action) {
            ACTION_PLAY -> PlayerDelegateMgr.togglePlay(PlayPv.STOP_BY_USER, PlaySource.OTHER)
            ACTION_CLOSE -> {
                PlayerDelegateMgr.pausePlay(PlayPv.STOP_BY_USER)
                NotificationBarMgr.hideNotification(context)
            }
        }
    }
}
