package com.daltedex.business.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.business.bbase;

/**
 * Stand-in for the business SDK's preferences helper, which can't be had: string values in the
 * running application's own preferences file.
 */
public final class SharePreUtils {
    private static final String FILE_NAME = "bbase_prefs";
    private static final SharePreUtils INSTANCE = new SharePreUtils();

    private SharePreUtils() {
    }

    public static SharePreUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return bbase.app().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void setStringValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
