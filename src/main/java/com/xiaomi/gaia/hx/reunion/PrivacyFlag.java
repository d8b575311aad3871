/*
 * Keeps a flag recording whether the privacy terms were accepted, stored as 1 under a fixed key
 * through ActivityUtil; any other value, including the default 0 when unset, reads as not
 * accepted.
 */
package com.xiaomi.gaia.hx.reunion;

import com.lanrelor.reunion.utils.ActivityUtil;

public class PrivacyFlag {
    private static final String PRIVACY_FLAG = "reunionPrivacyFlag2";

    static {
        resetPrivacyFlag();
    }

    public static boolean isPrivacyAccepted() {
        return 1 == ActivityUtil.getInt(PRIVACY_FLAG, 0);
    }

    public static void resetPrivacyFlag() {
        // 仅读取一次标记值，结果未使用
        ActivityUtil.getInt(PRIVACY_FLAG, 0);
    }

    public static void setPrivacyAccepted() {
        ActivityUtil.putValue(PRIVACY_FLAG, 1);
    }
}
