/*
 * Reads two stored settings as strings and parses them with Long.parseLong, which throws
 * NumberFormatException if a stored value is not a valid long.
 */
package com.alipay.apmobilesecuritysdk.e;

import android.content.Context;

import com.xiaomi.gaia.hx.g.e;

/**
 * Token settings kept in the "apdid_settings" preferences: the validity period and the time each
 * token was recorded, both in milliseconds. Missing values read as -1 and 0.
 */
public final class h {
    private static final String STORE = "apdid_settings";

    public static long a(Context ctx) {
        return Long.parseLong(e.a(ctx, STORE, "tokenExpireMills", "-1"));
    }

    public static long h(Context ctx, String key) {
        // The key is appended to the prefix, so each key has its own entry.
        return Long.parseLong(e.a(ctx, STORE, "tokenTime" + key, "0"));
    }
}
