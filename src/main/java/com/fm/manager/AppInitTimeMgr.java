package com.fm.manager;

import com.evrelia.common.UsageRecorder;
import com.evrelia.common.utils.LogUtils;

import java.util.HashMap;

@kotlin.Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\t\n\u0002\b\u0006\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\n\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u000f\u001a\u00020\u0010J\u0006\u0010\u0011\u001a\u00020\u0010J\u0006\u0010\u0012\u001a\u00020\u0010J\u0006\u0010\u0013\u001a\u00020\u0010J\u0006\u0010\u0014\u001a\u00020\u0010J\u0006\u0010\u0015\u001a\u00020\u0010J\u0018\u0010\u0016\u001a\u00020\u00102\u0006\u0010\u0017\u001a\u00020\u00042\u0006\u0010\u0018\u001a\u00020\u0006H\u0002J\u0006\u0010\u0019\u001a\u00020\u0010R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\rX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001a", d2 = {"Lcom/fm/manager/AppInitTimeMgr;", "", "()V", "TG", "", "appOnCreateEndTime", "", "appOnCreateStartTime", "bbaseInitEndTime", "bbaseInitStartTime", "businessInitEndTime", "businessInitStartTime", "hasRecordMainActStartTime", "", "mainActOnStartTime", "recordAppOnCreateEndTime", "", "recordAppOnCreateStartTime", "recordBBaseInitEndTime", "recordBBaseInitStartTime", "recordBusinessInitEndTime", "recordBusinessInitStartTime", "recordInitTime", "type", "time", "recordMainActOnStartTime", "app_release"})
public final class AppInitTimeMgr {
    private static final String TG = "AppInitTimeMgr";
    private static long appOnCreateStartTime = 0L;
    private static long appOnCreateEndTime = 0L;
    private static long mainActOnStartTime = 0L;
    private static long bbaseInitStartTime = 0L;
    private static long bbaseInitEndTime = 0L;
    private static long businessInitStartTime = 0L;
    private static long businessInitEndTime = 0L;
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
            long cost = mainActOnStartTime - appOnCreateStartTime;
            recordInitTime("TOTAL", cost);
            LogUtils.logDebug(TG, "recordMainActOnStartTime#time = " + cost);
            hasRecordMainActStartTime = true;
        }
    }
    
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
