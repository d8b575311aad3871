/*
 * Reports the app's package name and an MD5 fingerprint of its first signing certificate. Every
 * failure becomes an empty string, so callers need no null or exception handling.
 */
package com.xiaomi.gaia.hx.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lanrelor.reunion.utils.ReunionLog;

import java.security.MessageDigest;

/**
 * Package name and signing certificate (MD5, lower-case hex) of the app; "" when unknown.
 */
public class PackageInfoUtil {

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static String getSignature(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (packageInfo.signatures == null || packageInfo.signatures.length == 0) {
                return "";
            }
            // Only the first certificate is hashed; any further signers are ignored.
            byte[] md5 = MessageDigest.getInstance("MD5").digest(packageInfo.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : md5) {
                // The mask yields the unsigned value 0 to 255, so each byte gives exactly two
                // digits. For example, -1 prints as ff, and the 16-byte digest gives 32
                // characters.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
        }
        return "";
    }
}
