/*
 * Keeps a play counter that starts at 0 and a timestamp that starts at construction time.
 */
package com.fm.bean;

import android.text.format.DateUtils;

import java.io.Serializable;

/**
 * 记录接入播放广告此时的次数和时间
 */
public class PlayAudioGGCountBean implements Serializable {
    /**
     * 记录播放广告的次数
     */
    private int countOfPlay = 0;
    private long time = System.currentTimeMillis();

    public int getCountOfPlay() {
        return countOfPlay;
    }

    public long getTime() {
        return time;
    }

    public void setCountOfPlay(int countOfPlay) {
        this.countOfPlay = countOfPlay;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * 以 24 点为 分割线，
     *
     * @return 返回是否在同一天
     */
    public Boolean isTodayData() {
        // DateUtils.isToday compares time with the current day in the device's local time zone, so
        // a value from before local midnight returns false.
        return DateUtils.isToday(time);
    }
}
