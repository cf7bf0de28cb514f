/*
 * Shows toasts on the main thread after a 500 ms delay, sent as Handler messages. The what field
 * holds a string resource id, or WHAT_STRING_TYPE with the text in obj, and arg1 holds the toast
 * duration.
 */
package com.fm.util

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.widget.Toast
import com.daltedex.business.bbase

object EasyToast {
    val WHAT_STRING_TYPE = -2

    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Positive values are resource ids, the negative marker selects the string, and any
            // other value is ignored.
            if (msg.what > 0) {
                Toast.makeText(bbase.app(), msg.what, msg.arg1).show()
            } else if (msg.what == WHAT_STRING_TYPE) {
                Toast.makeText(bbase.app(), msg.obj as String, msg.arg1).show()
            }
        }
    }

    fun show(idString: Int, duration: Int = 0) {
        if (idString < 0) {
            return
        }
        // An id already queued is not queued again, so repeat calls within the delay show one
        // toast; strings have no such check.
        if (!handler.hasMessages(idString)) {
            val message = handler.obtainMessage(idString, duration, 0)
            handler.sendMessageDelayed(message, 500)
        }
    }

    fun show(str: String, duration: Int = 0) {
        if (TextUtils.isEmpty(str)) {
            return
        }
        val message = handler.obtainMessage(WHAT_STRING_TYPE, duration, 0)
        message.obj = str
        handler.sendMessageDelayed(message, 500)
    }
}
