/*
 * Reads two telephony identifiers with fallbacks and never returns null. getDeviceId tries
 * TelephonyManager.getDeviceId and then the secure ANDROID_ID setting. getSecondaryId tries
 * getSubscriberId with no further fallback. Any exception from the telephony calls, such as one
 * for a missing permission, is swallowed and treated as no value.
 */
package com.xiaomi.gaia.hx.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceInfo {

    // The IMEI when readable, else the Android id.
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        String deviceId = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                deviceId = telephonyManager.getDeviceId();
            }
        } catch (Exception ignored) {
        }
        // Falls back on an empty string as well as on null from the telephony call.
        if (StringUtils.isNullOrEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // The settings lookup can also give null, so callers always receive a string, possibly
        // empty.
        return deviceId == null ? "" : deviceId;
    }

    // The IMSI when readable, else "".
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSecondaryId(Context context) {
        String secondaryId = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                secondaryId = telephonyManager.getSubscriberId();
            }
        } catch (Exception ignored) {
        }
        return secondaryId == null ? "" : secondaryId;
    }
}
