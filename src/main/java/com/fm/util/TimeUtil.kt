/*
 * Converts and formats times for display and checks whether now falls inside a daily clock window.
 * The formatters build a new SimpleDateFormat on each call in the default locale and time zone.
 * timeInMillis anchors an "HH:mm:ss" string to today's date so inTimeInterval can compare it with
 * the current clock.
 */
package com.fm.util

import com.evrelia.common.utils.LogUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar

object TimeUtil {

    private const val TG = "TimeUtil"
    /**
     * Milliseconds in a minute, held as a Long so that products with Int minutes do not overflow.
     */
    private const val ONE_MINUTE = 60 * 1000L

    /** Return now, in milliseconds since the epoch. */
    fun sysTime(): Long {
        return System.currentTimeMillis()
    }

    /** Convert minutes to millis sec  */
    fun durationParser(duration: Int): Long {
        // Example: 5 minutes gives 300000.
        return duration * ONE_MINUTE
    }

    /** Format a duration in milliseconds as "m:ss" */
    fun durationPasrser(duration: Long): String {
        // Minutes are not wrapped into hours: 125000 gives "2:05" and 3725000 gives "62:05".
        val sec = (duration / 1000 % 60).toInt()
        val min = (duration / ONE_MINUTE).toInt()
        var secStr = sec.toString()
        if (secStr.length == 1) secStr = "0$secStr"
        return min.toString() + ":" + secStr
    }

    /** get today's date string in format of "yyyyMMdd" */
    fun getSimpleDate(): String {
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd")
        val date = Date(System.currentTimeMillis())
        return simpleDateFormat.format(date)
    }

    /** Return the time in format of "MM-dd HH:mm" */
    fun getDate(timestamp: Long): String {
        val simpleDateFormat = SimpleDateFormat("MM-dd HH:mm")
        val date = Date(timestamp)
        return simpleDateFormat.format(date)
    }

    /** Return the date in format of "yyyy-MM-dd" */
    fun getSimpleDate(timestamp: Long): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val date = Date(timestamp)
        return simpleDateFormat.format(date)
    }

    /** Return the date in format of "HH:mm:ss" */
    fun getDateInSeconds(timestamp: Long): String {
        val simpleDateFormat = SimpleDateFormat("HH:mm:ss")
        val date = Date(timestamp)
        return simpleDateFormat.format(date)
    }


    /**
     * 格式化为mm:ss的形式。
     *
     * @param ms 毫秒
     * @return String
     */
    fun millisecondToMinuteAndSecond(ms: Long): String {
        val minute = ms / 1000 / 60
        val second = ms / 1000 % 60
        val minuteAndSecond = StringBuilder()
        // Each part is padded to two digits only when it is 0 to 9, so 65000 gives "01:05" and
        // 6000000 gives "100:00".
        if (0 <= minute && 9 >= minute) {
            minuteAndSecond.append("0")
        }
        minuteAndSecond.append(minute)
        minuteAndSecond.append(":")
        if (0 <= second && 9 >= second) {
            minuteAndSecond.append("0")
        }
        minuteAndSecond.append(second)
        return minuteAndSecond.toString()
    }

    fun inTimeInterval(timeStart: String, timeEnd: String): Boolean {
        val startTime = timeInMillis(timeStart)
        val endTime = timeInMillis(timeEnd)
        val now = System.currentTimeMillis()
        LogUtils.logDebug(TG, "startTime: $startTime, endTime:$endTime, now:$now")
        // Both ends are taken as today's times and the check is inclusive. A window across
        // midnight, such as "22:00:00" to "02:00:00", has its end before its start and is always
        // false, as is any unparseable bound, which comes back as -1.
        return if (startTime > 0 && endTime > 0 && endTime > startTime && startTime <= now && endTime >= now) {
            true
        } else false
    }

    fun timeInMillis(timeStr: String): Long {
        var d = Date()
        try {
            // SimpleDateFormat.parse reads from the start of the string, so trailing text after a
            // valid time is ignored.
            d = SimpleDateFormat("HH:mm:ss").parse(timeStr)
        } catch (e: Exception) {
            e.printStackTrace()
            return -1
        }
        val cal = GregorianCalendar()
        // Copies the parsed clock fields onto today's date in the default time zone with
        // milliseconds zeroed, so "12:30:00" becomes today at 12:30:00.000.
        cal.time = Date()
        cal.set(GregorianCalendar.HOUR_OF_DAY, d.hours)
        cal.set(GregorianCalendar.MINUTE, d.minutes)
        cal.set(GregorianCalendar.SECOND, d.seconds)
        cal.set(GregorianCalendar.MILLISECOND, 0)
        return cal.timeInMillis
    }

}
