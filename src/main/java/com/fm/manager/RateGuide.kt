package com.fm.manager

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.fm.util.SettingPref
import com.fm.util.TimeUtil
import com.evrelia.common.UsageRecorder
import com.live.radio.pop.music.fm.free.R

/**
 * Asks the user to rate the app in the store: at most once a day and MAX_SHOW_TIMES times in all,
 * and only over an activity that is still running.
 */
class RateGuide {
    companion object {
        const val MAX_SHOW_TIMES = 3
    }

    fun maybeShowRateDialog(context: Context?) {
        // A dialog needs a live activity window. Any other context, or a finishing activity, shows
        // nothing.
        if (context !is Activity || context.isFinishing) {
            return
        }
        val today = TimeUtil.getSimpleDate()
        val shown = SettingPref.getRateGuideShowTime()
        // shown counts the dialogs shown. It is also set to MAX_SHOW_TIMES for a user who chose to
        // rate.
        if (shown >= MAX_SHOW_TIMES || today == SettingPref.getRateGuideRecordDate()) {
            return
        }
        // The date and count are stored before the dialog shows, so dismissing it still uses up
        // the day and one of the three showings.
        SettingPref.setRateGuideRecordDate(today)
        SettingPref.setRateGuideShowTime(shown + 1)
        UsageRecorder.recordEvent("/APP/RATE_GUIDE_SHOW")
        AlertDialog.Builder(context)
                .setTitle(R.string.rate_guide_title)
                .setMessage(R.string.rate_guide_message)
                .setPositiveButton(R.string.rate_guide_rate) { _, _ ->
                    UsageRecorder.recordEvent("/APP/RATE_GUIDE_RATE")
                    // Once rated, the guide is not shown again.
                    SettingPref.setRateGuideShowTime(MAX_SHOW_TIMES)
                    openStore(context)
                }
                .setNegativeButton(R.string.rate_guide_later, null)
                .show()
    }

    private fun openStore(act: Activity) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + act.packageName))
        try {
            act.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No store app: nothing opens.
        }
    }
}
