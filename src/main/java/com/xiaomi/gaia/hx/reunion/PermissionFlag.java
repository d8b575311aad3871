/*
 * Keeps a flag recording whether the permission step was completed, stored as 1 under a fixed key
 * through ActivityUtil; any other stored value, including the default 0 when unset, reads as not
 * granted.
 */
package com.xiaomi.gaia.hx.reunion;

import com.lanrelor.reunion.utils.ActivityUtil;

public class PermissionFlag {
    private static final String PERMISSION_FLAG = "reunionPermissionFlag";

    static {
        resetPermissionFlag();
    }

    public static boolean isPermissionGranted() {
        return 1 == ActivityUtil.getInt(PERMISSION_FLAG, 0);
    }

    public static void resetPermissionFlag() {
        // 仅读取一次标记值，结果未使用
        ActivityUtil.getInt(PERMISSION_FLAG, 0);
    }

    public static void setPermissionGranted() {
        ActivityUtil.putValue(PERMISSION_FLAG, 1);
    }
}
