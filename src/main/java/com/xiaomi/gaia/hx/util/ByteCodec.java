/*
 * Base64-encodes a byte array with android.util.Base64 and returns null for a null array instead
 * of throwing.
 */
package com.xiaomi.gaia.hx.util;

import android.util.Base64;

public class ByteCodec {

    // Base64 text of the bytes; flags are android.util.Base64's (2 = NO_WRAP).
    public static String encode(byte[] bytes, int flags) {
        if (bytes == null) {
            return null;
        }
        return Base64.encodeToString(bytes, flags);
    }
}
