/*
 * Static string methods shaped as a key source, an encrypt and a decrypt; each returns null for
 * any input, so every caller must expect null.
 */
package com.xiaomi.gaia.hx.p0;

/**
 * String cipher for the stored security values. Its key source a() and its cipher are hidden data
 * that this build does not carry, so a() gives null, and a(k, plain) and b(k, enc) encrypt and
 * decrypt nothing: they give null.
 */
public final class c {
    public static String a() {
        return null;
    }

    public static String a(String k, String plain) {
        return null;
    }

    public static String b(String k, String enc) {
        return null;
    }
}
