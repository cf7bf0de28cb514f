/*
 * Keeps a first-launch flag in SharedPrefsHelper; reads default to true, so an unset key or an
 * uninitialised helper reports a first launch.
 */
package com.evrelia.common.pref;

public class FirstLaunchPrefs {
    public static final String FIRST_LAUNCH_KEY = "first_launch";

    public static void setFirstLaunch(boolean firstLaunch) {
        SharedPrefsHelper.getInstance().putBoolean(FIRST_LAUNCH_KEY, firstLaunch);
    }

    public static boolean isFirstLaunch() {
        return SharedPrefsHelper.getInstance().getBoolean(FIRST_LAUNCH_KEY, true);
    }
}
