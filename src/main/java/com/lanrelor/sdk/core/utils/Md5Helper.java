/*
 * Hashes the UTF-8 bytes with MessageDigest and writes each byte as two hex digits; a failure is
 * logged before the empty result is returned.
 */
package com.lanrelor.sdk.core.utils;

import com.lanrelor.reunion.utils.ReunionLog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 of a UTF-8 string as 32 lower-case hex characters; "" for null or on failure.
 */
public class Md5Helper {

    public static String encrypt(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF makes the byte 0..255, so byte -1 prints as "ff" rather than a
                // sign-extended value.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
        }
        return "";
    }
}
