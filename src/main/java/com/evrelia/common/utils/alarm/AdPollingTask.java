/*
 * Keeps one queue of daily clock alarms for the whole process, ordered by trigger time, and fires
 * the ones that have come due each time checkAlarms is called. schedule builds an
 * EveryDayLoopHolder from an HH:mm:ss string, and register queues it after dropping any entry with
 * the same callback key. checkAlarms removes every due entry and tells its callback whether it
 * fired on time or was missed since the previous check. lastCheckTime carries over between calls,
 * so the first call only records the time and fires nothing.
 */
package com.evrelia.common.utils.alarm;

import android.text.TextUtils;

import com.evrelia.common.utils.LogUtils;

import java.util.Iterator;
import java.util.concurrent.PriorityBlockingQueue;

public class AdPollingTask {

    private static final String TAG = "vz-ClockAlarmMgr";

    private static final AdPollingTask INSTANCE = new AdPollingTask();

    public static AdPollingTask getInstance() {
        return INSTANCE;
    }

    /**
     * The head is always the holder with the earliest trigger time, as ordered by
     * ClockAlarmHolder.compareTo.
     */
    private PriorityBlockingQueue<ClockAlarmHolder> holders = new PriorityBlockingQueue<>();

    /**
     * Zero means no check has run yet; each call to checkAlarms sets it to that call's time.
     */
    private long lastCheckTime = 0;

    private AdPollingTask() {
    }

    public void register(ClockAlarmHolder holder) {
        if (holder != null) {
            Iterator<ClockAlarmHolder> it = holders.iterator();
            while (it.hasNext()) {
                ClockAlarmHolder clockAlarmHolder = it.next();
                // Keys come from each callback's getKey, and only the first matching entry is
                // removed before the new holder is queued.
                if (clockAlarmHolder != null && holder.getName().equals(clockAlarmHolder.getName())) {
                    // remove if contain the same key-value
                    it.remove();
                    LogUtils.logWarning(TAG,"registeredClockAlarmHolder 移除相同key " + clockAlarmHolder);
                    break;
                }
            }
            holders.put(holder);
            dump();
        }
    }

    public Boolean unregister(AlarmCallback callback) {
        Iterator<ClockAlarmHolder> it = this.holders.iterator();
        while (it.hasNext()) {
            ClockAlarmHolder clockAlarmHolder = it.next();
            // Matches the callback by reference, not by key, and removes only the first holder
            // that matches.
            if (clockAlarmHolder != null && clockAlarmHolder.getListener() == callback) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    public void schedule(String name, AlarmCallback listener) {
        if (!TextUtils.isEmpty(name) && listener != null) {
            EveryDayLoopHolder holder = new EveryDayLoopHolder(name, listener);
            register(holder);
        }
    }

    public void checkAlarms() {
        long currentTime = System.currentTimeMillis();
        // 首次checkAlarm 要记住lastCheckTime
        if (lastCheckTime <= 0) {
            lastCheckTime = currentTime;
            return;
        }
        if (holders.isEmpty()) {
            lastCheckTime = currentTime;
            return;
        }
        ClockAlarmHolder alarmHolder = holders.peek();
        LogUtils.logDebug(TAG,"currentTime : " + currentTime + ", clockTime: " + alarmHolder.getTriggerTime());
        while (alarmHolder != null && alarmHolder.getTriggerTime() <= currentTime) {
            LogUtils.logDebug(TAG,"出队列 当前队列key为");
            alarmHolder = holders.poll();
            // 是否过时了
            if (alarmHolder.getTriggerTime() > lastCheckTime) {
                LogUtils.logDebug(TAG,"出队列，回调完成");
                alarmHolder.notifyClocked();
            } else {
                LogUtils.logDebug(TAG,"出队列 定时过时");
                alarmHolder.notifyMissed();
            }
            alarmHolder = holders.peek();
        }
        lastCheckTime = currentTime;
    }

    public void dump() {
        LogUtils.logDebug(TAG,"print : " + holders);
    }
}
