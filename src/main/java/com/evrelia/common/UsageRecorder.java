/*
 * Static helpers that forward usage events to bbase.usage(). Each one sends to the general
 * recorder, to the Appsflyer recorder, or to both. recordEventOncePerDay adds a per-path daily
 * gate whose last date is stored through SharePreUtils.
 */
package com.evrelia.common;

import com.daltedex.business.bbase;
import com.daltedex.business.utils.SharePreUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UsageRecorder {
    public static final String READ_PHONE_STATE_PATH = "/APP/READ_PHONE_STATE";
    public static final String PAGE_SPLASH_SHOW = "/PAGE_SPLASH_SHOW";

    public static void recordEventWithParams(String event, Map<String, String> params) {
        bbase.usage().record(event, params);
    }

    /**
     * Records path at most once per calendar day. It formats today as yyyyMMdd in the default time
     * zone and compares it with the date saved under path itself as the key. When they differ, it
     * records and then saves today's date, so a second call on the same day does nothing.
     */
    public static void recordEventOncePerDay(String path, String param) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date_str = sdf.format(new Date());
        String savedDate = SharePreUtils.getInstance().getString(path, "00000000");

        if (!savedDate.equals(date_str)) {
            bbase.log("cRecordByDay -> key");
            recordEventWithValue(path, param);

            SharePreUtils.getInstance().setStringValue(path, date_str);
        }
    }

    public static void recordEventWithValue(String path, String value) {
        bbase.usage().record(path, value);
    }

    public static void recordEvent(String path) {
        bbase.usage().record(path);
    }

    public static void recordAppsflyerEvent(String path){
        bbase.usage().recordForAppsflyer(path);
    }

    public static void recordAppsflyerValue(String param, String value){
        // Wraps value in a one-entry map under the key "value", the form the Appsflyer call
        // receives.
        HashMap map = new HashMap<>();
        map.put("value", value);
        bbase.usage().recordForAppsflyer(param, map);
    }

    /**
     * Sends the same path and value to both recorders; the Appsflyer copy carries the value inside
     * a map.
     */
    public static void recordEventAndAppsflyer(String eventPath, String value){
        bbase.usage().record(eventPath, value);
        recordAppsflyerValue(eventPath, value);
    }

    public static void recordEventWithAppsflyer(String path){
        bbase.usage().record(path);
        recordAppsflyerEvent(path);
    }
}
