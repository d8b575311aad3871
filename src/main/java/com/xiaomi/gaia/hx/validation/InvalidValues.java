/*
 * Blocklists of placeholder MAC and device-id strings, with checks that treat a null,
 * whitespace-only or exactly listed value as invalid. Matching compares whole strings with
 * case-sensitive equality, so near variants are not caught.
 */
package com.xiaomi.gaia.hx.validation;

public class InvalidValues {
    public static String[] invalidMacs = {
            "020000000000",
            "000000000000",
            "unknow_null",
            "unknow null",
            "000000",
    };

    public static String[] invalidDeviceIds = {
            "00000000-0000-0000-0000-000000000000",
            "000000000000",
            "unknow_null",
            "unknow null",
            "000000",
            "0000-0000-00000"
    };

    public static boolean isBlank(String s) {
        return s == null || s.trim().length()==0;
    }

    /**
     * Linear scan where a null entry matches only a null value and other entries use equals, and a
     * null or empty list matches nothing; for example containsValue(invalidMacs, "000000") is true
     * but "000000 " is false.
     */
    public static boolean containsValue(String[] invalids, String value) {
        if (invalids == null || invalids.length == 0) {
            return false;
        } else {
            boolean found = false;

            for (String v : invalids) {
                if (v == null) {
                    if (value == null) {
                        found = true;
                        break;
                    }
                } else if (value != null && v.equals(value)) {
                    found = true;
                    break;
                }
            }
            return found;
        }
    }
    public static boolean isInvalidMac(String value) {
        // Blank is checked first, so "   " counts as invalid even though it is not listed.
        if (isBlank(value)) {
            return true;
        }
        if (containsValue(invalidMacs, value)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isInvalidDeviceId(String value) {
        if (isBlank(value)) {
            return true;
        }
        if (containsValue(invalidDeviceIds, value)) {
            return true;
        } else {
            return false;
        }
    }
}
