/*
 * Repeats an alarm daily: after each fire or miss it moves its trigger forward one day and queues
 * itself again.
 */
package com.evrelia.common.utils.alarm;

import com.evrelia.common.utils.LogUtils;

import java.util.Calendar;

public class EveryDayLoopHolder extends ClockAlarmHolder {


    private static String TAG = "vz-EveryDayLoopHolder";

    public EveryDayLoopHolder(String name, AlarmCallback listener) {
        super(name, listener);
    }

    private void rescheduleNextDay() {
        if (calendar != null) {
            // Changing the trigger in place relies on checkAlarms having polled this holder out of
            // the queue first; changing it while still queued would leave the queue misordered.
            calendar.add(Calendar.DATE, 1);
            AdPollingTask.getInstance().register(this);
            LogUtils.logDebug(TAG,"registerNextDay " + calendar.getTime());
        }
    }

    @Override
    protected void notifyClocked() {
        super.notifyClocked();
        rescheduleNextDay();
    }

    @Override
    protected void notifyMissed() {
        super.notifyMissed();
        rescheduleNextDay();
    }
}
