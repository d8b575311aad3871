/*
 * Keeps process-wide identity values in static fields: five strings, plus a token map whose
 * entries are written under an "apdidTokenCache" prefix. Records of types b and c load the strings
 * through a(b) and a(c), g() copies them back out into a new c, and h() wipes everything.
 * a(Context, String) decides whether a stored timestamp still falls inside a validity window.
 */
package com.alipay.apmobilesecuritysdk.e;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Static holder for five strings and a token map. The getters and h() are synchronized, but the
 * one-argument setters are not.
 */
public final class i {
    public static String a_4 = "";
    public static String b = "";
    public static String c = "";
    public static String d = "";
    public static String e = "";
    public static Map<String, String> f;

    public static synchronized String b() {
        return a_4;
    }

    public static void b(String value) {
        a_4 = value;
    }

    public static synchronized String c() {
        return b;
    }

    public static void c(String value) {
        b = value;
    }

    public static synchronized String d() {
        return d;
    }

    public static void e(String value) {
        d = value;
    }

    public static synchronized String e() {
        return e;
    }

    public static void f(String value) {
        e = value;
    }

    /**
     * Getter and setter names do not match the field names: f() reads field c, which d(String)
     * writes, while d() reads field d, which e(String) writes.
     */
    public static synchronized String f() {
        return c;
    }

    public static void d(String value) {
        c = value;
    }

    public static synchronized void h() {
        // Resets the token map and all five strings to "", under the class lock.
        f.clear();
        a_4 = "";
        b = "";
        d = "";
        e = "";
        c = "";
    }

    public static synchronized void a() {
    }

    /**
     * Copies only a, b and c from the record; d and e keep whatever they held before.
     */
    public static synchronized void a(b info) {
        if (info == null) return;
        a_4 = info.a;
        b = info.b;
        c = info.c;
    }

    public static synchronized void a(c detail) {
        if (detail == null) return;
        a_4 = detail.a;
        b = detail.b;
        d = detail.d;
        e = detail.e;
        c = detail.c;
    }

    public static synchronized void a(String key, String token) {
        String nsKey = "apdidTokenCache" + key;
        if (f.containsKey(nsKey)) {
            f.remove(nsKey);
        }
        f.put(nsKey, token);
    }

    /**
     * Returns "" both when the key was never cached and when the cached token fails the q0.a.b
     * check.
     */
    public static synchronized String a(String key) {
        String nsKey = "apdidTokenCache" + key;
        if (f.containsKey(nsKey)) {
            String dynToken = f.get(nsKey);
            boolean valid = com.xiaomi.gaia.hx.q0.a.b(dynToken);
            return !valid ? "" : dynToken;
        } else {
            return "";
        }
    }

    public static synchronized c g() {
        return new c(a_4, b, c, d, e);
    }

    public static synchronized boolean a(Context ctx, String key) {
        // default validity: one day
        long expireMills = 86400000L;
        try {
            expireMills = h.a(ctx);
            if (expireMills < 0L) {
                expireMills = 86400000L;
            }
        } catch (Throwable ignored) {
        }
        try {
            long recordedAt = h.h(ctx, key);
            // abs makes a timestamp in the future count by its distance as well; e.g. a record
            // from two hours ago gives 7,200,000, which is below the default 86,400,000, so the
            // result is true.
            long ageDelta = Math.abs(System.currentTimeMillis() - recordedAt);
            return ageDelta < expireMills;
        } catch (Throwable t) {
            com.alipay.apmobilesecuritysdk.c.a.a(t);
            return false;
        }
    }

    static {
        // The map is created once at class load, so it exists before any method can use it.
        f = new HashMap<String, String>();
    }
}
