/*
 * Every call returns "" whatever the input, null included, so a field passed through here goes out
 * empty and a warning is logged each time.
 */
package com.lanrelor.sdk.core.utils;

import com.lanrelor.reunion.utils.ReunionLog;

/**
 * RSA encryption of sensitive event fields (id card, mobile) for the collector. The collector's
 * public key is not part of this code and none is configured, so nothing can be encrypted:
 * encrypt returns "" and logs why, and the plain value is never sent.
 */
public class RSAUtil {

    public static String encrypt(String text) {
        ReunionLog.warn("RSAUtil: no public key configured, field not sent.");
        return "";
    }
}
