/*
 * Posts one auto-cancelling notification through the system NotificationManager. The builder comes
 * from NotificationBuilderFactory on a fixed channel id, and tapping the notification fires the
 * caller's PendingIntent.
 */
package com.fm.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory
import android.support.v4.app.NotificationCompat
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.utils.LogUtils

object NotificationMgr {
    /**
     * Channel id passed to the builder factory for every notification posted here.
     */
    private const val ID_CHANNEL = "FM"

    fun showNormalNotification(context: Context, title: String, contentTitle: String, id: Int, pendingIntent: PendingIntent) {
        LogUtils.logDebug("vz-NotificationMgr", "showNormalNotification $title $contentTitle $id")
        var builder = NotificationBuilderFactory.createBuilder(context, ID_CHANNEL)
        // The large icon is decoded into a bitmap from another module's launcher resource on each
        // call.
        builder.setContentTitle(title)
                .setContentText(contentTitle)
                .setSmallIcon(R.mipmap.ic_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources,
                        com.daltedex.business.R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
        var manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Posting again with the same id replaces the earlier notification instead of adding a
        // second one.
        manager.notify(id, builder.build())
    }

    /**
     * Fixed notification id; passing it each time keeps a single notification that is updated in
     * place.
     */
    const val ID_COLLECTED_NOTIFY = 1
}
