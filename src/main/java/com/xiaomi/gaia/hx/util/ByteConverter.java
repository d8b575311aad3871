/*
 * Splits an int into four bytes, most significant first, taking the value mod 256 and shifting
 * right eight bits at each step. Example: 258 gives [0, 0, 1, 2].
 */
package com.xiaomi.gaia.hx.util;

public class ByteConverter {

    public static byte[] intToBytes(int value) {
        byte[] bytes = new byte[4];

        bytes[3] = (byte) (value % 256);
        value = value >> 8;
        bytes[2] = (byte) (value % 256);
        value = value >> 8;
        bytes[1] = (byte) (value % 256);
        value = value >> 8;
        bytes[0] = (byte) (value % 256);
        return bytes;
    }
}
