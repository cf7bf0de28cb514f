/*
 * Constants for the enter ad: preference keys for the daily show count and last show time, a log
 * tag, a default value and the daily cap of 3 shows.
 */
package com.evrelia.common.ad;

@SuppressWarnings("SpellCheckingInspection")
public class AdConfig {
    public static final String KEY_ENTER_COUNT = "ad_enter_count";

    public static final String KEY_ENTER_LAST_SHOW_TIME = "ad_enter_last_show_time";
    public static final String AD_TYPE = "AD";

    public static final int DEFAULT_VALUE = 0;

    public static final int MAX_ENTER_COUNT_PER_DAY = 3;
}
