/*
 * Reads an Android system property through reflection on the hidden android.os.SystemProperties
 * class. It returns the given default whenever the class, the method or the call is unavailable or
 * fails.
 */
package com.xiaomi.gaia.hx.util;

import android.annotation.SuppressLint;

import java.lang.reflect.Method;

public class SystemPropertyReader {
    public static String getSystemProperty(String key, String defValue) {
        String result = defValue;
        try {
            @SuppressLint("PrivateApi") Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            // The Class object is passed as the target, which invoke ignores for a static method.
            result = (String) get.invoke(systemProperties, key, defValue);
        } catch (Exception ignored) {

        }
        return result;
    }
}
