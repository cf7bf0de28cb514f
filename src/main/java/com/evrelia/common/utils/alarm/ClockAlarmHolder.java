/*
 * Holds one alarm: a callback plus a calendar trigger time parsed from an HH:mm:ss string and
 * placed on the current day. Instances order by trigger time, so a priority queue yields the
 * earliest one first, and the notify methods pass firing or missing on to the callback. Subclasses
 * change the date through setAlarmTime or after notification.
 */
package com.evrelia.common.utils.alarm;

import android.support.annotation.NonNull;

import com.fm.util.AssertHelper;
import com.evrelia.common.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ClockAlarmHolder implements Comparable {
    private static final String TAG = "vz-ClockAlarmHolder";
    private AlarmCallback listener;
    private String name;
    /**
     * Stays null if the time string fails to parse; subclasses move it by whole days.
     */
    GregorianCalendar calendar;

    @Override
    public int compareTo(@NonNull Object o) {
        ClockAlarmHolder o2 = (ClockAlarmHolder) o;

        return this.compareTriggerTime(o2);
    }

    /**
     * @param name 定时时间 名字
     * @param listener      定时回调
     */
    ClockAlarmHolder(@io.reactivex.annotations.NonNull String name, @io.reactivex.annotations.NonNull AlarmCallback listener) {
        this.listener = listener;
        this.name = name;
        // Runs from the constructor, so a subclass override of setAlarmTime runs before the
        // subclass constructor body.
        parseTime(name);
    }

    /**
     * 解析时间字符串并设置定时时间
     * @param hhMMSS 格式为: HH:mm:ss 比如: 01:00:50
     */
    private void parseTime(String hhMMSS) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(hhMMSS);
             setAlarmTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据解析到的hh:MM:ss 设置下次报警时间
     * @param date 解析到的时间
     */
    protected void setAlarmTime(Date date) {
        calendar = new GregorianCalendar();
        // Starts from today's date, so a time already past today gives a trigger in the past. For
        // example, "01:00:50" created at 14:00 is due at once.
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, date.getHours());
        calendar.set(Calendar.MINUTE, date.getMinutes());
        calendar.set(Calendar.SECOND, date.getSeconds());
        calendar.set(Calendar.MILLISECOND, 0);
        LogUtils.logDebug(TAG,"ClockAlarmHolder parse1 " + date);
        LogUtils.logDebug(TAG,"ClockAlarmHolder parse2 " + calendar.getTime());
        LogUtils.logDebug(TAG,"ClockAlarmHolder parse3 " + calendar.getTimeInMillis() + ", " + System
                .currentTimeMillis());
    }

    Long getTriggerTime() {
        Long result = 0L;
        if (calendar == null) {
            AssertHelper.Companion.fail();
        } else {
            result = calendar.getTimeInMillis();
        }
        return result;
    }

    public String getName() {
        // Returns the callback's key, not the time string held in name; register compares holders
        // by this value.
        return listener == null ? "" : listener.getKey();
    }

    public AlarmCallback getListener() {
        return listener;
    }

    protected void notifyClocked() {
        if (listener == null) {
            AssertHelper.Companion.fail();
        } else {
            listener.onClocked();
            LogUtils.logDebug(TAG,"onClocked " + this);
        }
    }

    protected void notifyMissed() {
        if (listener == null) {
            AssertHelper.Companion.fail();
        } else {
            listener.onMissed();
            LogUtils.logDebug(TAG,"onMiss " + this);
        }
    }

    @Override
    public String toString() {
        return '{'
                + name
                + ':'
                + getName()
                + " - "
                + getTriggerTime()
                + '}';
    }


    public int compareTriggerTime(@NonNull ClockAlarmHolder o2) {
        return Long.compare(this.getTriggerTime(), o2.getTriggerTime());
    }


}
