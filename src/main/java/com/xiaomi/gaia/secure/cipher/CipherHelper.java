/*
 * Holds one process-wide decrypting BlockCipher and turns hex strings back into text. init must
 * run with the table stream before decrypt, which otherwise fails on a null cipher. decrypt parses
 * hex pairs into byte values, hands them to the cipher's transform and decodes the result in the
 * given charset.
 */
package com.xiaomi.gaia.secure.cipher;

import com.lanrelor.reunion.convert.Bytes;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class CipherHelper {

    public CipherHelper() {
    }

    public BlockCipher cipher;

    public static CipherHelper getInstance() {
        return CipherHelper.InstanceHolder.getInstance();
    }

    /**
     * INSTANCE is created when InstanceHolder is first used, which getInstance triggers; the
     * public constructor still allows other instances.
     */
    public static final class InstanceHolder {

        public static final CipherHelper INSTANCE = new CipherHelper();

        public static CipherHelper getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Replaces any earlier cipher, and BlockCipher reads the stream fully and closes it.
     */
    public void init(InputStream inputStream) {
        if (inputStream == null) {
            throw new RuntimeException("dec file stream cannot be null.");
        }
        cipher = new BlockCipher(false, inputStream);
    }

    /**
     * Returns an empty string for blank input, an unsupported charset, or a length that is not
     * made of whole 16-byte blocks; a null or blank charsetName means UTF-8.
     */
    public String decrypt(String decStr, String charsetName) {
        if (decStr == null || decStr.trim().length() == 0) {
            return "";
        }
        if (charsetName == null || charsetName.trim().length() == 0) {
            charsetName = "UTF-8";
        }
        byte[] inputBytes;
        final int SEGMENT_LEN = 16;
        try {
            inputBytes = decStr.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        if (inputBytes == null) {
            return "";
        }
        // decryptLen < rawLen
        int decryptLen = inputBytes.length / 2;
        if (decryptLen % SEGMENT_LEN != 0) {
            return "";
        }
        int[] data = new int[decryptLen];
        int rawLen = decryptLen + 1;
        int[] rawData = new int[rawLen];
        char[] hexChars = decStr.toCharArray();
        // unHex
        for (int i = 0; i < decryptLen; i++) {
            char high, low;
            if (hexChars[i * 2] >= '0' && hexChars[i * 2] <= '9') {
                high = (char) (hexChars[i * 2] - '0');
            } else if (hexChars[i * 2] >= 'a' && hexChars[i * 2] <= 'f') {
                high = (char) (hexChars[i * 2] - 'a' + 10);
            } else {
                high = (char) (hexChars[i * 2] - 'A' + 10);
            }
            if (hexChars[i * 2 + 1] >= '0' && hexChars[i * 2 + 1] <= '9') {
                low = (char) (hexChars[i * 2 + 1] - '0');
            } else if (hexChars[i * 2 + 1] >= 'a' && hexChars[i * 2 + 1] <= 'f') {
                low = (char) (hexChars[i * 2 + 1] - 'a' + 10);
            } else {
                low = (char) (hexChars[i * 2 + 1] - 'A' + 10);
            }
            data[i] = (char) ((high * 16) + low);
        }

        byte[] bytes = Bytes.toByteArray(data);

        cipher.transform(bytes, rawData, decryptLen);
        byte[] decBytes = Bytes.toByteArray(rawData);
        try {
            return Bytes.trimNull(new String(decBytes, charsetName));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

}
