/*
 * A daily alarm whose first trigger moves to tomorrow when the stored upgrade time falls on today,
 * so it does not fire on that day; later days repeat as in EveryDayLoopHolder.
 */
package com.evrelia.common.utils.alarm;

import android.text.format.DateUtils;

import com.fm.util.SettingPref;
import com.evrelia.common.utils.LogUtils;

import java.util.Calendar;
import java.util.Date;

public class NonFirstDayLoopHolder extends EveryDayLoopHolder {

    private static String TAG = "vz-NonFirstDayLoopHolder";

    public NonFirstDayLoopHolder(String name, AlarmCallback listener) {
        super(name, listener);
    }

    @Override
    protected void setAlarmTime(Date date) {
        super.setAlarmTime(date);
        if (DateUtils.isToday(SettingPref.INSTANCE.getUpgradeTime())) {
            calendar.add(Calendar.DATE, 1);
            LogUtils.logWarning(TAG,"initCalender 升级第一天");
        }
    }
}
