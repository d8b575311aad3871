/*
 * Validators that combine non-empty checks, the MAC pattern and the InvalidValues blocklists, and
 * pick one identifier by fixed priority.
 */
package com.xiaomi.gaia.hx.validation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length()==0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /**
     * Mac 若是含有任意符号，则不合法
     */
    public static boolean isValidMac(String mac) {
        if (isEmpty(mac)) {
            return false;
        }
        String regex = ValidationPattern.MAC.getPattern();
        // The pattern takes exactly 12 letters or digits, not only hex ones, so "A1B2C3D4E5F6"
        // passes while "A1:B2:C3:D4:E5:F6" fails before the blocklist is consulted.
        Pattern macPattern = Pattern.compile(regex);
        Matcher m = macPattern.matcher(mac);
        if (m.matches()) {
            return !InvalidValues.isInvalidMac(mac);
        } else {
            return false;
        }
    }

    public static boolean isValidDeviceId(String device) {
        if (isEmpty(device)) {
            return false;
        } else {
            return !InvalidValues.isInvalidDeviceId(device);
        }
    }

    /**
     * Priority is device id, then MAC, then IMEI, and the IMEI is only checked for being
     * non-empty; for example device "000000" with mac "A1B2C3D4E5F6" returns the mac.
     */
    public static String pickFirstValid(String mac, String device, String imei) {
        if (isValidDeviceId(device)) {
            return device;
        } else if (isValidMac(mac)) {
            return mac;
        } else if (isNotEmpty(imei)) {
            return imei;
        } else {
            return null;
        }
    }
}
