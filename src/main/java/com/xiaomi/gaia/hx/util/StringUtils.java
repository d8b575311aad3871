/*
 * Small string helpers: stringHash computes the same base-31 polynomial as String.hashCode, and
 * isNullOrEmpty treats null and "" alike.
 */
package com.xiaomi.gaia.hx.util;

import java.util.regex.Pattern;

public class StringUtils {
    static {
        Pattern.compile("([\t\r\n])+");
    }

    public static int stringHash(String str) {
        // 获得字符串的长度
        int strLen = str.length();
        int hash = 0;
        if (strLen > 0) {
            // 将字符串转换成字符数组
            char[] val = str.toCharArray();
            for (int i = 0; i < val.length; i++) {
                // Example: "ab" gives 31*97 + 98 = 3105; longer strings overflow and wrap as int
                // arithmetic.
                hash = 31 * hash + val[i];
            }
        }
        return hash;
    }

    public static boolean isNullOrEmpty(String input) {
        return input == null || input.length() <= 0;
    }
}
