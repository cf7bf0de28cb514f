package com.fm.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fm.player.PlayerDelegateMgr;
import com.fm.util.TimeUtil;
import com.evrelia.common.utils.LogUtils;

@kotlin.Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\0@\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\t\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0004\b\u00c6\u0002\u0018\u00002\u00020\u0001:\u0001\u001fB\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0018\u001a\u00020\u0019J\u0006\u0010\u001a\u001a\u00020\u0019J\u0006\u0010\u001b\u001a\u00020\u001cJ\u000e\u0010\u001d\u001a\u00020\u00192\u0006\u0010\u001e\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082D\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u000bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u001c\u0010\f\u001a\u00020\u00048FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010R(\u0010\u0013\u001a\u0004\u0018\u00010\u00122\b\u0010\u0011\u001a\u0004\u0018\u00010\u0012@FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0014\u0010\u0015\"\u0004\b\u0016\u0010\u0017\u00a8\u0006 ", d2 = {"Lcom/fm/manager/TimingManager;", "", "()V", "INTERVAL", "", "TG", "", "X_ON_TICK", "", "endTs", "handler", "Landroid/os/Handler;", "millisUtilFinish", "getMillisUtilFinish", "()J", "setMillisUtilFinish", "(J)V", "value", "Lcom/fm/manager/TimingManager$OnCallBack;", "onCallBack", "getOnCallBack", "()Lcom/fm/manager/TimingManager$OnCallBack;", "setOnCallBack", "(Lcom/fm/manager/TimingManager$OnCallBack;)V", "cancel", "", "checkTiming", "isTimerRunning", "", "startTiming", "duration", "OnCallBack", "app_release"})
public final class TimingManager {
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
    
    @kotlin.Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&J\b\u0010\u0004\u001a\u00020\u0003H&J\b\u0010\u0005\u001a\u00020\u0003H\u0016J\b\u0010\u0006\u001a\u00020\u0003H\u0016\u00a8\u0006\u0007", d2 = {"Lcom/fm/manager/TimingManager$OnCallBack;", "", "onCanceledTiming", "", "onStartedTiming", "onTick", "onTimeOut", "app_release"})
    public static abstract interface OnCallBack {
        
        public abstract void onStartedTiming();
        
        public abstract void onTick();
        
        public abstract void onCanceledTiming();
        
        public abstract void onTimeOut();
        
        @kotlin.Metadata(k = 3, mv = {1, 1, 10}, bv = {1, 0, 2})
        public static final class OnCallBackDefaults {
            public static void onTick(OnCallBack callBack) {}

            public static void onTimeOut(OnCallBack callBack) {}
        }
    }
}
