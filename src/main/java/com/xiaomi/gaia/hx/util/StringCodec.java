/*
 * Converts text to and from one-line Base64 over UTF-8 bytes; a null input gives a null output.
 */
package com.xiaomi.gaia.hx.util;

import android.util.Base64;

import java.nio.charset.Charset;

public class StringCodec {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    // UTF-8 text as one-line Base64.
    public static String encode(String input) {
        if (input == null) {
            return null;
        }
        return ByteCodec.encode(input.getBytes(UTF_8), Base64.NO_WRAP);
    }

    // Reverses encode; null when the input is not Base64.
    public static String decode(String input) {
        if (input == null) {
            return null;
        }
        try {
            // A null input and undecodable text both return null, so callers cannot tell them
            // apart. Decoded bytes that are not valid UTF-8 do not fail; they become replacement
            // characters.
            return new String(Base64.decode(input, Base64.NO_WRAP), UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
