/*
 * Blank-string tests built on String.trim, which strips characters up to U+0020; b is simply the
 * negation of a.
 */
package com.xiaomi.gaia.hx.q0;

public final class a {
    // Null, empty or only whitespace.
    public static boolean a(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean b(String str) {
        return !a(str);
    }
}
