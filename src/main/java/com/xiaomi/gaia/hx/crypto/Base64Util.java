/*
 * Thin wrappers over android.util.Base64; encode uses NO_WRAP, so its output never contains line
 * breaks.
 */
package com.xiaomi.gaia.hx.crypto;

import android.util.Base64;

public class Base64Util {
    public static byte[] decode(String encoded) {
        return Base64.decode(encoded, Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
