/*
 * Runs a task on the main thread. It runs the task directly when the caller is already on the main
 * thread, and otherwise posts it to a handler bound to the main looper. In the posted case the
 * method returns before the task runs.
 */
package com.daltedex.billing.util;

import android.os.Handler;
import android.os.Looper;

public class MainThread {

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static MainThread getInstance() {
        return MainThreadHolder.INSTANCE;
    }

    public final void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

}
