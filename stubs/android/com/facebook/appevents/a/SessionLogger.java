package com.facebook.appevents.a;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's package-private SessionLogger (an analytics service): the
 * activation and deactivation of the app are sent nowhere.
 */
public class SessionLogger {
    public static void logActivateApp(Context context, String activityName,
                                      SourceApplicationInfo sourceApplicationInfo, String appId) {
    }

    public static void logDeactivateApp(Context context, String activityName, SessionInfo sessionInfo,
                                        String appId) {
    }
}
