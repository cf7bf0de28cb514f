/*
 * Holds the positive listener from the chained setter and builds a new dialog on each show call.
 */
package com.fm.widget

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.live.radio.pop.music.fm.free.R

/**
 * The confirm-delete dialog: "Delete" runs the positive listener, "Cancel" only closes it.
 */
class AlertDialogHelper(private val activity: Activity) {
    private var positiveListener: DialogInterface.OnClickListener? = null

    /**
     * Returns this so the call can chain into show().
     */
    fun setPositiveListener(l: DialogInterface.OnClickListener): AlertDialogHelper {
        positiveListener = l
        return this
    }

    fun show() {
        // No dialog is built for an activity that is finishing.
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
                .setMessage(R.string.delete_confirm)
                .setPositiveButton(R.string.delete, positiveListener)
                .setNegativeButton(R.string.cancel, null)
                .show()
    }
}
