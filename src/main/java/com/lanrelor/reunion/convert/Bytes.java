/*
 * Static helpers that convert signed Java bytes to unsigned 0–255 ints, pack four bytes
 * little-endian into a 32-bit value held in a long and back again, and strip trailing NUL
 * characters from strings.
 */
package com.lanrelor.reunion.convert;

import java.util.Arrays;

public class Bytes {
    /**
     * Widens each byte to 0–255, so (byte) -1 becomes 255.
     */
    public static int[] toIntArray(byte[] b){
        int[] res = new int[b.length];
        for (int i = 0; i < b.length; i++){
            res[i] = toUnsigned(b[i]);
        }
        return res;
    }

    /**
     * Keeps only the low 8 bits of each int: 300 (0x12C) becomes 44 (0x2C).
     */
    public static byte[] toByteArray(int[] ints){
        byte[] res = new byte[ints.length];
        for (int i = 0; i < ints.length; i++){
            res[i] = (byte) ints[i];
        }
        return res;
    }

    /**
     * Needs at least four bytes and ignores any beyond them: {0x01, 0x02, 0x03, 0x04} yields
     * 0x04030201.
     */
    public static long bytesToLong(byte[] bytes){
        // combine the first four bytes in little-endian order
        long val = (
                ((bytes[0] & 0xffL))
                        | ((bytes[1] & 0xffL) << 8)
                        | ((bytes[2] & 0xffL) << 16)
                        | ((bytes[3] & 0xffL) << 24));
        return toUnsignedInt(val);
    }

    public static long[] intsToLongs(int[] ints){
        return bytesToLongs(toByteArray(ints));
    }

    public static long intsToLong(int[] ints){
        return bytesToLong(toByteArray(ints));
    }

    /**
     * Reverses bytesToLong for the low 32 bits: 0x04030201 gives {1, 2, 3, 4}.
     */
    public static int[] longToIntArray(long l){
        byte[] bytes = longToBytes(l);
        int[] i = new int[4];
        for (int j = 0; j < 4; ++j) {
            i[j] = toUnsigned(bytes[j]);
        }
        return i;
    }

    /**
     * Needs at least 16 bytes; splits them into four 4-byte slices and reads each one
     * little-endian.
     */
    public static long[] bytesToLongs(byte[] bytes){
        byte[] b1 = Arrays.copyOfRange(bytes, 0, 4);
        byte[] b2 = Arrays.copyOfRange(bytes, 4, 8);
        byte[] b3 = Arrays.copyOfRange(bytes, 8, 12);
        byte[] b4 = Arrays.copyOfRange(bytes, 12, 16);

        long o1 = bytesToLong(b1);
        long o2 = bytesToLong(b2);
        long o3 = bytesToLong(b3);
        long o4 = bytesToLong(b4);

        return new long[]{o1, o2, o3, o4};
    }

    /** Writes the low 4 bytes of a long to a byte array in little-endian order. */
    public static void writeLongLe(byte[] buf, long v) {
        buf[0] = (byte) (v & 0xFF);
        buf[1] = (byte) ((v >>> 8) & 0xFF);
        buf[2] = (byte) ((v >>> 16) & 0xFF);
        buf[3] = (byte) ((v >>> 24) & 0xFF);
    }

    /** Converts the low 4 bytes of a long to a little-endian byte array. */
    public static byte[] longToBytes(long v) {
        byte[] buf = new byte[4];
        writeLongLe(buf, v);
        return buf;
    }

    /**
     * Null or empty input yields an empty string, and text is cut only when its last char is NUL.
     */
    public static String trimNull(String text){
        if (text == null || text.length() == 0){
            return "";
        }
        char end = text.charAt(text.length() - 1);
        if (end == 0){
            // Cuts at the first NUL, not the trailing one, so a, NUL, b, NUL becomes just a.
            return text.substring(0, text.indexOf(end));
        }
        return text;
    }

    public static int toUnsigned(byte b){
        return b & 0xFF;
    }

    public static int toUnsigned(int b){
        return b & 0xFF;
    }


    public static long toUnsignedInt(long b){
        return b & 0xFFFFFFFFL;
    }
}
