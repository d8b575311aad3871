/*
 * Turns a hex string into plaintext: decode parses pairs of hex digits into byte values, runs them
 * through a BlockCipher built in decrypt mode from the stream given to setStream, and rebuilds a
 * string in the requested charset. One shared instance holds the cipher, so setStream must run
 * before decode, and a later setStream replaces the cipher for every caller.
 */
package com.lanrelor.reunion.crypto;

import com.lanrelor.reunion.convert.Bytes;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class Decoder
{
    private BlockCipher decoder;

    private Decoder() { }

    /**
     * The holder class is loaded, and the single instance created, the first time getInstance
     * reads it.
     */
    private static final class SingletonHolder
    {
        private static final Decoder INSTANCE = new Decoder();
    }

    public static Decoder getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    public void setStream(InputStream decStream)
    {
        if (decStream == null) {
            throw new RuntimeException("dec file stream cannot be null.");
        }

        decoder = new BlockCipher(false, decStream);
    }

    public String decode(String src, String encode)
    {
        if (src == null || src.trim().length() == 0) return "";
        if (encode == null || encode.trim().length() == 0) encode = "UTF-8";

        byte[] encoded;

        try {
            encoded = src.getBytes(encode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }

        if (encoded == null) return "";
        // encodedLength counts hex pairs and must fill whole 16-byte blocks: 64 hex characters
        // give 32 bytes, which is two blocks, while 40 characters give 20 and return an empty
        // string.
        int encodedLength = encoded.length / 2;
        if (encodedLength % 16 != 0) return "";

        int[] orgBytes = new int[encodedLength];
        int[] decodedBytes = new int[encodedLength + 1];

        char[] srcChars = src.toCharArray();

        for(int i = 0; i < encodedLength; i++) {
            // Digits and a to f map directly, and any other character is read as if it were A to
            // F, so "3F" gives 3*16+15=63.
            final int c1 = (srcChars[i * 2] >= '0' && srcChars[i * 2] <= '9') ?
                    (srcChars[i * 2] - '0') : (
                            (srcChars[i * 2] >= 'a' && srcChars[i * 2] <= 'f') ?
                                    (srcChars[i * 2] - 'a' + 10) : (srcChars[i * 2] - 'A' + 10)
                    );

            final int c2 = (srcChars[i * 2 + 1] >= '0' && srcChars[i * 2 + 1] <= '9') ?
                    (srcChars[i * 2 + 1] - '0') : (
                            (srcChars[i * 2 + 1] >= 'a' && srcChars[i * 2 + 1] <= 'f') ?
                                    (srcChars[i * 2 + 1] - 'a' + 10) : (srcChars[i * 2 + 1] - 'A' + 10)
                    );

            orgBytes[i] = (char) (c1 * 16 + c2);
        }

        byte[] orgByte = Bytes.toByteArray(orgBytes);
        decoder.decrypt(orgByte, decodedBytes, encodedLength);
        byte[] decodedByte = Bytes.toByteArray(decodedBytes);

        try {
            final String decoded = new String(decodedByte, encode);
            return Bytes.trimNull(decoded);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "";
    }

}
