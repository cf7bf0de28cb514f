/*
 * Measures app startup phases in wall-clock millis and reports each cost as a usage event through
 * recordInitTime, also logging it at debug level. Each phase has a start call that stores
 * System.currentTimeMillis() in a static field and an end call that subtracts it, so the start
 * call must come first; if it never ran, the start is 0 and the cost equals the whole epoch time.
 * The TOTAL figure reuses the app onCreate start, so recordAppOnCreateStartTime must come before
 * recordMainActOnStartTime.
 */
package com.fm.manager;

import com.evrelia.common.UsageRecorder;
import com.evrelia.common.utils.LogUtils;

import java.util.HashMap;

public final class AppInitTimeMgr {
    private static final String TG = "AppInitTimeMgr";
    private static long appOnCreateStartTime = 0L;
    private static long appOnCreateEndTime = 0L;
    private static long mainActOnStartTime = 0L;
    private static long bbaseInitStartTime = 0L;
    private static long bbaseInitEndTime = 0L;
    private static long businessInitStartTime = 0L;
    private static long businessInitEndTime = 0L;
    /**
     * Set after the first TOTAL report so later calls send nothing more for the life of the
     * process.
     */
    private static boolean hasRecordMainActStartTime = false;
    public static final AppInitTimeMgr INSTANCE = new AppInitTimeMgr();
    
    /**
     * Application的onCreate的开始时间
     */
    public final void recordAppOnCreateStartTime() {
        appOnCreateStartTime = System.currentTimeMillis();
    }
    
    /**
     * Application的onCreate的结束时间
     */
    public final void recordAppOnCreateEndTime() {
        appOnCreateEndTime = System.currentTimeMillis();
        long cost = appOnCreateEndTime - appOnCreateStartTime;
        recordInitTime("APP_ON_CREATE", cost);
        LogUtils.logDebug(TG, "recordAppOnCreateEndTime#time = " + cost);
    }
    
    /**
     * BBase初始化开始
     */
    public final void recordBBaseInitStartTime() {
        bbaseInitStartTime = System.currentTimeMillis();
    }
    
    /**
     * BBase初始化结束
     */
    public final void recordBBaseInitEndTime() {
        bbaseInitEndTime = System.currentTimeMillis();
        long cost = bbaseInitEndTime - bbaseInitStartTime;
        recordInitTime("BBASE", cost);
        LogUtils.logDebug(TG, "recordBBaseInitEndTime#time = " + cost);
    }
    
    /**
     * 业务初始化开始
     */
    public final void recordBusinessInitStartTime() {
        businessInitStartTime = System.currentTimeMillis();
    }
    
    /**
     * 业务初始化结束
     */
    public final void recordBusinessInitEndTime() {
        businessInitEndTime = System.currentTimeMillis();
        long cost = businessInitEndTime - businessInitStartTime;
        recordInitTime("BUSINESS", cost);
        LogUtils.logDebug(TG, "recordBusinessInitEndTime#time = " + cost);
    }
    
    /**
     * 首页开始启动
     */
    public final void recordMainActOnStartTime() {
        if (!hasRecordMainActStartTime) {
            mainActOnStartTime = System.currentTimeMillis();
            // Measured from the app onCreate start, not its end; for example, a start of 1000 and
            // a main start of 3500 give 2500.
            long cost = mainActOnStartTime - appOnCreateStartTime;
            recordInitTime("TOTAL", cost);
            LogUtils.logDebug(TG, "recordMainActOnStartTime#time = " + cost);
            hasRecordMainActStartTime = true;
        }
    }
    
    /**
     * Both values go in as strings under the keys type and time, for example BBASE and 120, on one
     * fixed event path.
     */
    private final void recordInitTime(String type, long time) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("time", String.valueOf(time));
        UsageRecorder.recordEventWithParams("/APP/APP_INIT_TIME_MILLS", map);
    }
    
    private AppInitTimeMgr() {
        super();
    }
}
