/*
 * Sends billing messages to Android Log, prefixing every tag with "billingkit--". When BillingKit
 * reports debug mode, verbose and debug messages are raised to info level. Otherwise they keep
 * their own level. The tagless helpers pass an empty tag, so their tag is the bare prefix.
 */
package com.daltedex.billing.util;

import android.util.Log;

import com.daltedex.billing.BillingKit;

public class Logger {

    public static void logVerbose(String tag, String message) {
        if (BillingKit.getInstance().isDebugMode()) {
            logInfo(tag, message);
        } else {
            Log.v("billingkit--" + tag, message);
        }
    }

    public static void logDebug(String tag, String message) {
        if (BillingKit.getInstance().isDebugMode()) {
            logInfo(tag, message);
        } else {
            Log.d("billingkit--" + tag, message);
        }
    }

    public static void logInfo(String tag, String message) {
        Log.i("billingkit--" + tag, message);
    }

    public static void logWarn(String tag, String message) {
        Log.w("billingkit--" + tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e("billingkit--" + tag, message);
    }

    public static void debug(String message) {
        logDebug("", message);
    }

    public static void info(String message) {
        logInfo("", message);
    }

    public static void warn(String message) {
        logWarn("", message);
    }

    public static void error(String message) {
        logError("", message);
    }
}
