/*
 * Wraps one app-wide SharedPreferences file for simple key-value settings. initPrefs must run once
 * with a non-null Context before anything is stored. Until then isReady is false, getPref returns
 * the caller's default, and putPref, containsPref and removePref do nothing. All methods share the
 * single static prefs handle, so the first Context that reaches initPrefs fixes the file for the
 * whole process.
 */
package com.xiaomi.gaia.hx.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PreferenceStore {
    /**
     * Null until initPrefs succeeds; every accessor checks it through isReady.
     */
    public static SharedPreferences prefs;
    public static String prefName = "BokeOrion";

    public static String getPref(String key, String defaultValue) {
        if (isReady()) {
            return prefs.getString(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    public static boolean isReady() {
        return (prefs != null);
    }

    public static void initPrefs(Context context) {
        if (context == null) {
            return;
        }
        try {
            if (prefs == null) {
                // The null check around this keeps later calls from reopening the file with
                // another Context.
                prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putPref(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (value == null) {
            return;
        }
        if (isReady()) {
            SharedPreferences.Editor edit = prefs.edit();
            // Each boxed type maps to its typed setter, and any other object is stored as its
            // toString form, so it must be read back as a string.
            if (value instanceof String) {
                edit.putString(key, (String) value);
            } else if (value instanceof Integer) {
                edit.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                edit.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                edit.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                edit.putLong(key, (Long) value);
            } else {
                edit.putString(key, value.toString());
            }
            // apply returns before the change reaches disk; readers in the same process see the
            // new value at once.
            edit.apply();
        }
    }

    public static boolean containsPref(String key) {
        return isReady() && prefs.contains(key);
    }

    public static void removePref(String key) {
        if (containsPref(key)) {
            prefs.edit().remove(key).apply();
        }
    }
}
