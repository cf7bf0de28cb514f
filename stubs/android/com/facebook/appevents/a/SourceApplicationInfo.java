package com.facebook.appevents.a;

import android.app.Activity;

/**
 * Stand-in for the Facebook SDK's package-private SourceApplicationInfo: the app that started an
 * activity, as the activity reports its caller.
 */
public class SourceApplicationInfo {
    private final String callingApplicationPackage;

    private SourceApplicationInfo(String callingApplicationPackage) {
        this.callingApplicationPackage = callingApplicationPackage;
    }

    public static class Factory {
        public static SourceApplicationInfo create(Activity activity) {
            // Never null here; the Facebook SDK gives null when the calling package is unknown or
            // is the app itself.
            return new SourceApplicationInfo(activity.getCallingPackage());
        }
    }
}
