/*
 * Static log helpers with tag "Wakeup". Every call is gated by the enabled flag, which starts
 * false and is not changed in this class.
 */
package com.garsalix.wakeup.log;

import android.util.Log;

public class WakeupLog {
    private static boolean enabled = false;

    public static void debug(String msg) {
        if (enabled) {
            Log.d("Wakeup", msg);
        }
    }

    public static void warn(String msg) {
        if (enabled) {
            Log.w("Wakeup", msg);
        }
    }

    public static void logError(Throwable th) {
        if (enabled) {
            th.printStackTrace();
        }
    }
}
