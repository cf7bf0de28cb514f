/*
 * Posts a runnable to the main thread, optionally delayed by the given milliseconds, using a fresh
 * Handler on the main looper for each call.
 */
package com.evrelia.common.ui;

import android.os.Handler;
import android.os.Looper;

public class MainThreadPoster {
    public static void post(Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, Long delayed) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable, delayed);
    }
}
