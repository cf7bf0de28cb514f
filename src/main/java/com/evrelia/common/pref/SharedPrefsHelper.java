/*
 * Wraps one SharedPreferences file for the whole process. getInstance lazily creates the single
 * instance, init binds it to a named private file, and every getter and putter delegates to that
 * file. Before init, each getter returns its default, contains returns false, and every write or
 * clear is dropped without error.
 */
package com.evrelia.common.pref;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {
    private Context context;
    private SharedPreferences prefs;
    private static SharedPrefsHelper instance;

    public static SharedPrefsHelper getInstance() {
        if (instance == null) {
            instance = new SharedPrefsHelper();
        }
        return instance;
    }

    /**
     * must call this method before use other methods
     */
    public void init(Context context, String keySP) {
        this.context = context;
        // Calling init again rebinds the helper to another file; later reads and writes go there.
        prefs = this.context.getSharedPreferences(keySP, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        if (prefs!= null) {
            return prefs.getInt(key, defValue);
        } else {
            return defValue;
        }
    }

    public void putInt(String key, int value) {
        if (prefs!= null) {
            // apply updates memory at once and writes to disk in the background, so puts don't
            // block the caller.
            prefs.edit().putInt(key, value).apply();
        }
    }

    public boolean contains(String key) {
        return prefs!= null ? prefs.contains(key) : false;
    }

    public boolean getBoolean(String key, boolean defValue) {
        if (prefs!= null) {
            return prefs.getBoolean(key, defValue);
        } else {
            return defValue;
        }
    }

    public void putBoolean(String key, boolean value) {
        if (prefs!= null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public String getString(String key, String defValue) {
        if (prefs!= null) {
            return prefs.getString(key, defValue);
        } else {
            return defValue;
        }
    }

    public void putString(String key, String value) {
        if (prefs!= null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    public Long getLong(String key, Long defValue) {
        if (prefs!= null) {
            return  prefs.getLong(key, defValue);
        } else {
            return defValue;
        }
    }
    public void putLong(String key, Long value) {
        if (prefs!= null) {
            prefs.edit().putLong(key, value).apply();
        }
    }

    /**
     * Removes every key in the bound file, not only keys written through this helper.
     */
    public void clear() {
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
    }
}
