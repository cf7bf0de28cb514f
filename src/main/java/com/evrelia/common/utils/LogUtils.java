/*
 * Offers static logging calls by level, plus error forms with and without a Throwable, so call
 * sites can stay in place. The bodies produce no output, so any message the caller builds is
 * dropped.
 */
package com.evrelia.common.utils;

/**
 * Logging is switched off; every method is a no-op.
 */
public class LogUtils {
    private static final boolean DEBUG = false;

    public static void logDebug(String klass, String message) {
    }

    public static void logInfo(String klass, String message) {
    }

    public static void logWarning(String klass, String message) {
    }

    public static void logMessage(String message) {
    }

    public static void logException(String message, Throwable e) {
    }

    public static void e(String klass, String message) {
    }

    public static void e(String klass, String message, Throwable e) {
    }
}
