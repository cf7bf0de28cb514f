/*
 * Wraps one private SharedPreferences file named by the caller, with string reads, string writes
 * and key removal. Writes use apply, so the in-memory values change at once while the disk write
 * happens in the background.
 */
package com.daltedex.billing.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 此类用于SharedPreference存储的操作。
 */
public class PrefsStore {

    private SharedPreferences prefs;

    public PrefsStore(Context context, String prefsName) {
        this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public final void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public final String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public final void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public final Map<String, ?> getAll() {
        return prefs.getAll();
    }
}
