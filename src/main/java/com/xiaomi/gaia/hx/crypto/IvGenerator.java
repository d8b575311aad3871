/*
 * Derives a cipher-block-sized IV from a seed string, so the same non-empty seed always gives the
 * same IV. A null or empty seed falls back to the text of a random double.
 */
package com.xiaomi.gaia.hx.crypto;

import android.text.TextUtils;

import java.security.SecureRandom;

import javax.crypto.Cipher;

public class IvGenerator {
    public static byte[] generateIv(Cipher cipher, String seed) {
        SecureRandom secureRandom = new SecureRandom();
        int blockSize = cipher.getBlockSize();
        String source = TextUtils.isEmpty(seed) ? String.valueOf(secureRandom.nextDouble()) : seed;
        // Twice the block size. With DESede's 8-byte block and seed "abc", index 10 reads 'b' (98)
        // and ANDs it with buffer[0], 'a' (97), giving 96.
        int bufferSize = blockSize * 2;
        byte[] buffer = new byte[bufferSize];
        byte[] iv = new byte[blockSize];
        secureRandom.nextBytes(iv);
        for (int index = 0; index < bufferSize; index++) {
            // Each byte is the seed's code point at index mod length, masked to 7 bits, so the
            // seed is cycled through.
            buffer[index] = (byte) (source.codePointAt(index % source.length()) & 127);
            if (index >= blockSize) {
                buffer[index] = (byte) (buffer[0] & buffer[index]);
            }
        }
        // The second half of the buffer replaces the random bytes
        System.arraycopy(buffer, blockSize, iv, 0, blockSize);
        return iv;
    }
}
