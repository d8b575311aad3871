package com.xiaomi.gaia.hx.reunion;

import com.xiaomi.gaia.hx.util.PreferenceUtil;

public class PermissionFlag {
    private static final String PERMISSION_FLAG = "reunionPermissionFlag";

    static {
        resetPermissionFlag();
    }

    /**
     * Only a stored 1 counts as granted; a missing key reads as 0.
     */
    public static boolean isPermissionGranted() {
        return 1 == PreferenceUtil.getInt(PERMISSION_FLAG, 0);
    }

    public static void resetPermissionFlag() {
        // 仅读取一次标记值，结果未使用
        PreferenceUtil.getInt(PERMISSION_FLAG, 0);
    }

    public static void setPermissionGranted() {
        PreferenceUtil.put(PERMISSION_FLAG, 1);
    }
}
