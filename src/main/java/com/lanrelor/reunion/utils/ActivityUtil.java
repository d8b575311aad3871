/*
 * Wraps one private SharedPreferences file in static state that the whole process shares.
 * setActivity must run first and opens the file once. Every later read, write and removal goes
 * through that single instance.
 */
package com.lanrelor.reunion.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The SDK's key-value store, opened from the first activity handed to setActivity. Until then,
 * reads return the default and writes and removals are ignored.
 */
public class ActivityUtil {
    private static final String PREFS_NAME = "GaiaReunion";

    /**
     * Stays null until setActivity succeeds; the null check in every method is what makes calls
     * made before then harmless.
     */
    private static SharedPreferences prefs;

    public static void setActivity(Activity activity) {
        if (activity == null || prefs != null) {
            return;
        }
        // The application context is used so the preferences stay usable after the activity that
        // opened them is gone.
        prefs = activity.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String get(String key, String defValue) {
        return prefs != null ? prefs.getString(key, defValue) : defValue;
    }

    public static int getInt(String key, int defValue) {
        return prefs != null ? prefs.getInt(key, defValue) : defValue;
    }

    public static void put(String key, String value) {
        putValue(key, value);
    }

    /**
     * Integers, longs and booleans keep their type; anything else is stored as its string.
     */
    public static void putValue(String key, Object value) {
        // Values keep their stored type, so a key written as an Integer must be read back with
        // getInt; reading it through get would fail inside SharedPreferences.
        if (prefs == null || TextUtils.isEmpty(key) || value == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static void remove(String key) {
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        }
    }
}
