/*
 * Stores and reads plain strings in private shared preferences named storeName.
 */
package com.xiaomi.gaia.hx.g;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Private preferences named storeName.
 */
public final class e {
    public static void a(Context ctx, String storeName, Map<String, String> values) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(storeName, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            // Keys in the map overwrite their stored values, and other keys stay as they were.
            editor.putString(entry.getKey(), entry.getValue());
        }
        // commit writes all the entries in one step on the calling thread before returning.
        editor.commit();
    }

    public static String a(Context ctx, String storeName, String key, String defValue) {
        // Returns defValue when the key has never been stored.
        return ctx.getSharedPreferences(storeName, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
