package com.fm.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.support.v4.app.NotificationCompat

/**
 * Builders for the app's notifications; from Android O on, the channel is created first.
 */
object NotificationBuilderFactory {
    fun create(context: Context, channelId: String): NotificationCompat.Builder {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The channel is created only once. Its importance cannot change afterwards, so a new
            // value here does not reach existing installs.
            if (manager.getNotificationChannel(channelId) == null) {
                // Low importance: the playback notification makes no sound when it changes.
                manager.createNotificationChannel(
                    NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW))
            }
        }
        return NotificationCompat.Builder(context, channelId)
    }

    /**
     * The same as create.
     */
    fun createBuilder(context: Context, channelId: String) = create(context, channelId)
}
