/*
 * Runs a sleep timer that stops playback when it ends. startTiming stores an absolute end time and
 * calls checkTiming. Each pass of checkTiming either reports onTick and posts the next tick to a
 * main-looper handler one second later, or, once the end is reached, reports onTimeOut and stops
 * the player. The handler feeds ticks back into checkTiming, and cancel clears the end time and
 * any pending tick. All state is static, and a single OnCallBack listener receives every event.
 */
package com.fm.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fm.player.PlayerDelegateMgr;
import com.fm.util.TimeUtil;
import com.evrelia.common.utils.LogUtils;

public final class TimingManager {
    /**
     * Absolute end time on the TimeUtil.sysTime clock; after cancel it is 0, which isTimerRunning
     * reads as not running.
     */
    private static long endTs = 0L;
    private static final long INTERVAL = 1000L;
    private static final int X_ON_TICK = 140;
    private static String TG = "TimingManager";
    private static long millisUtilFinish = 0L;
    @org.jetbrains.annotations.Nullable
    private static OnCallBack onCallBack;
    private static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@org.jetbrains.annotations.Nullable Message message) {
            // Only tick messages are acted on; handleMessage runs on the main thread, so every
            // tick after the first calls back there.
            if (message != null && message.what == X_ON_TICK) {
                TimingManager.INSTANCE.checkTiming();
            }
        }
    };
    public static final TimingManager INSTANCE = new TimingManager();
    
    public final void setMillisUtilFinish(long value) {
        TimingManager.millisUtilFinish = value;
    }
    
    public final long getMillisUtilFinish() {
        // Remaining time is derived from endTs and clamped at 0; for example, endTs 5000 at time
        // 7000 gives 0 rather than -2000.
        long remaining = endTs - TimeUtil.INSTANCE.sysTime();
        return remaining <= 0L ? 0L : remaining;
    }
    
    @org.jetbrains.annotations.Nullable
    public final OnCallBack getOnCallBack() {
        return onCallBack;
    }
    
    public final void setOnCallBack(@org.jetbrains.annotations.Nullable
    OnCallBack value) {
        TimingManager.onCallBack = value;
        // A newly set listener is told the current state at once, either started or canceled.
        if (value != null) {
            if (INSTANCE.isTimerRunning()) {
                value.onStartedTiming();
            } else {
                value.onCanceledTiming();
            }
        }
    }
    
    public final boolean isTimerRunning() {
        return getMillisUtilFinish() > 0L;
    }
    
    public final void startTiming(long duration) {
        endTs = TimeUtil.INSTANCE.sysTime() + duration;
        // A running timer's pending tick is dropped, so one tick chain runs.
        handler.removeMessages(X_ON_TICK);
        // A duration of 0 or less leaves endTs not after now, so this call times out and stops
        // playback, and onStartedTiming is still called afterwards.
        checkTiming();
        OnCallBack callBack = onCallBack;
        if (callBack != null) {
            callBack.onStartedTiming();
        }
    }
    
    public final void checkTiming() {
        LogUtils.logDebug(TG, "checkTiming ...");
        if (endTs > TimeUtil.INSTANCE.sysTime()) {
            OnCallBack callBack = onCallBack;
            if (callBack != null) {
                callBack.onTick();
            }
            handler.sendEmptyMessageDelayed(X_ON_TICK, INTERVAL);
        } else {
            handler.removeMessages(X_ON_TICK);
            OnCallBack callBack = onCallBack;
            if (callBack != null) {
                callBack.onTimeOut();
            }
            LogUtils.logDebug(TG, "checkTiming stopPlay");
            PlayerDelegateMgr.INSTANCE.stopPlay("BY_TIMER");
        }
    }
    
    /**
     * Unlike a timeout, this does not call stopPlay; it only clears the timer and reports
     * onCanceledTiming.
     */
    public final void cancel() {
        endTs = 0L;
        handler.removeMessages(X_ON_TICK);
        OnCallBack callBack = onCallBack;
        if (callBack != null) {
            callBack.onCanceledTiming();
        }
    }
    
    private TimingManager() {
        super();
    }
    
    public static abstract interface OnCallBack {
        
        public abstract void onStartedTiming();
        
        public abstract void onTick();
        
        public abstract void onCanceledTiming();
        
        public abstract void onTimeOut();
        
        /**
         * No-op bodies for onTick and onTimeOut that an implementer can delegate to.
         */
        public static final class OnCallBackDefaults {
            public static void onTick(OnCallBack callBack) {}

            public static void onTimeOut(OnCallBack callBack) {}
        }
    }
}
