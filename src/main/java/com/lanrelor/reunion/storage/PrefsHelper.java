/*
 * Wraps one app-private SharedPreferences file with null-safe static access. init must run first
 * with a non-null Context. Until it does, every operation falls back quietly: getString returns
 * the default, putValue and remove do nothing, and contains returns false.
 */
package com.lanrelor.reunion.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 业务相关的local缓存
 */
public class PrefsHelper {
    private static String prefsName = "GaiaOrion";
    /**
     * Stays null until init succeeds; isReady checks this field.
     */
    private static SharedPreferences prefs;

    public static String getString(String key, String defValue) {
        return isReady() ? prefs.getString(key, defValue) : defValue;
    }

    /**
     * 初始化
     */
    public static void init(Context context) {
        // A null context leaves prefs unset, so every later call keeps using the fallback
        // behaviour.
        if (context == null) return;

        try {
            // Only the first successful init opens the file; later calls with another Context are
            // ignored.
            if (prefs == null) {
                prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 存值
     */
    public static void putValue(String key, Object value) {
        // An empty key, a null value, or an uninitialised prefs are all dropped without any signal
        // to the caller.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (value == null) {
            return;
        }

        if (!isReady()) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // String, Integer, Boolean, Float and Long keep their own type. Any other type is stored
        // as its toString, for example a Double 1.5 becomes the String "1.5" and must be read back
        // with getString.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the call does not block.
        editor.apply();
    }

    private static boolean isReady() {
        return prefs != null;
    }

    /**
     * 是否包含key
     */
    public static boolean contains(String key) {
        return isReady() && prefs.contains(key);
    }

    public static void remove(String key) {
        // Checking contains first also covers the uninitialised case, so prefs is never touched
        // while null.
        if (contains(key)) {
            prefs.edit().remove(key).apply();
        }
    }


}
