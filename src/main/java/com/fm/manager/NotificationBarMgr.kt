/*
 * Keeps at most one NotificationBar, driven by an A/B switch. checkShowNotification destroys and
 * clears the bar when the switch is off, or creates and initializes one when it is on. Repeated
 * calls with the switch on reuse the existing bar.
 */
package com.fm.manager

import android.content.Context
import com.fm.app.config.AppSwitches
import com.fm.notification.NotificationBar
import com.evrelia.common.utils.LogUtils

object NotificationBarMgr {
    const val TG = "vz-NotificationBarMgr"
    private var notificationBar: NotificationBar? = null

    fun checkShowNotification(context: Context) {
        val show = AppSwitches.AbTestConfig.isNotificationEnabled()
        LogUtils.logDebug(TG, "checkNotification $show")
        if (!show)
            hideNotification(context)
        else
            showNotification()
    }

    fun hideNotification(context: Context) {
        notificationBar?.destroy(context)
        // Clearing the reference lets a later show create a fresh bar.
        notificationBar = null
    }

    private fun showNotification() {
        if (null == notificationBar) {
            notificationBar = NotificationBar()
            notificationBar?.init()
        }
    }
}
