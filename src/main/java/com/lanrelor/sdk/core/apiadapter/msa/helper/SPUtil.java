/*
 * Wraps one private SharedPreferences file in static typed getters and setters and prefixes every
 * key with the app's package name. initSP, called directly or through
 * checkSharedPreferences(Context), must run first. Until sp is set, writes are dropped without
 * notice, typed getters return their defaults, get returns null and contains returns false. The
 * preferences handle and the package name are static, so every caller in the process shares them.
 */
package com.lanrelor.sdk.core.apiadapter.msa.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanrelor.reunion.utils.ReunionLog;

import java.util.Set;

class SPUtil {
    private static SharedPreferences sp;

    private static String mSPName = "OrionBase";
    /**
     * Stays null until initSP sets it, and until then formatCacheKey yields keys that start with
     * the text null.
     */
    private static String mPackageName;

    /**
     * Each field is filled only once; if the Context throws, the error is logged and any field not
     * yet set stays empty.
     */
    public static void initSP(Context context) {
        if (context == null) {
            return;
        }

        try {
            if (sp == null) {
                sp = context.getSharedPreferences(mSPName, Context.MODE_PRIVATE);
            }

            if (TextUtils.isEmpty(mPackageName)) {
                mPackageName = context.getPackageName();
            }
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
        }
    }

    private static boolean checkSharedPreferences() {
        return (sp != null);
    }

    /**
     * Does nothing when sp is already set, so the first usable Context decides the preferences for
     * the life of the process.
     */
    public static void checkSharedPreferences(Context context) {
        if (context == null || checkSharedPreferences()) {
            return;
        }

        initSP(context);
    }

    /**
     * An empty key or a null value is ignored. String, Integer, Boolean, Float and Long use the
     * matching editor call, and anything else is stored as its toString. apply updates memory at
     * once and writes to disk in the background.
     */
    public static void put(String key, Object object) {
        if (TextUtils.isEmpty(key) || object == null) {
            return;
        }

        String realKey = formatCacheKey(key);

        if (checkSharedPreferences()) {
            SharedPreferences.Editor editor = sp.edit();

            if (object instanceof String) {
                editor.putString(realKey, (String) object);
            } else if (object instanceof Integer) {
                editor.putInt(realKey, (Integer) object);
            } else if (object instanceof Boolean) {
                editor.putBoolean(realKey, (Boolean) object);
            } else if (object instanceof Float) {
                editor.putFloat(realKey, (Float) object);
            } else if (object instanceof Long) {
                editor.putLong(realKey, (Long) object);
            } else {
                editor.putString(realKey, object.toString());
            }

            editor.apply();
        }
    }

    /**
     * Unlike put, this does not reject an empty key or a null set.
     */
    public static void putSet(String key, Set<String> set) {
        String realKey = formatCacheKey(key);

        if (checkSharedPreferences()) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putStringSet(realKey, set);
            editor.apply();
        }
    }

    public static String getString(String key, String defaultObject) {
        String realKey = formatCacheKey(key);

        if (checkSharedPreferences()) {
            return sp.getString(realKey, defaultObject);
        }

        return defaultObject;
    }

    public static int getInt(String key, int defaultObject) {
        String realKey = formatCacheKey(key);

        if (checkSharedPreferences()) {
            return sp.getInt(realKey, defaultObject);
        }

        return defaultObject;
    }

    public static boolean getBoolean(String key, boolean defaultObject) {
        String realKey = formatCacheKey(key);

        if (checkSharedPreferences()) {
            return sp.getBoolean(realKey, defaultObject);
        }

        return defaultObject;
    }

    public static Float getFloat(String key, Float defaultObject) {
        String realKey = formatCacheKey(key);

        if (checkSharedPreferences()) {
            return sp.getFloat(realKey, defaultObject);
        }

        return defaultObject;
    }

    public static Long getLong(String key, Long defaultObject) {
        String realKey = formatCacheKey(key);

        if (checkSharedPreferences()) {
            return sp.getLong(realKey, defaultObject);
        }

        return defaultObject;
    }

    public static Set<String> getStringSet(String key, Set<String> defaultObject) {
        String realKey = formatCacheKey(key);

        if (checkSharedPreferences()) {
            return sp.getStringSet(realKey, defaultObject);
        }

        return defaultObject;
    }

    /**
     * The type of defaultObject picks the getter, so an Integer default reads with getInt. Null
     * comes back, never the default, when sp is unset, the key is empty, or the default is null or
     * of another type.
     */
    public static Object get(String key, Object defaultObject) {
        if (!checkSharedPreferences() || TextUtils.isEmpty(key) || defaultObject == null) {
            return null;
        }

        String realKey = formatCacheKey(key);

        if (defaultObject instanceof String) {
            return sp.getString(realKey, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(realKey, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(realKey, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(realKey, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(realKey, (Long) defaultObject);
        }

        return null;
    }

    public static boolean contains(String key) {
        String realKey = formatCacheKey(key);

        return checkSharedPreferences() && sp.contains(realKey);
    }

    public static void remove(String key) {
        String realKey = formatCacheKey(key);

        if (checkSharedPreferences()) {
            sp.edit().remove(realKey).apply();
        }
    }

    /**
     * The key is not used: every entry in the file is removed, including those stored under other
     * keys.
     */
    public static void clear(String key) {
        if (checkSharedPreferences()) {
            sp.edit().clear().apply();
        }
    }

    /**
     * Joins package name and key with no separator: package p.q and key msaInfo give p.qmsaInfo.
     */
    public static String formatCacheKey(String key) {
        return String.format("%s%s", mPackageName, key);
    }
}
