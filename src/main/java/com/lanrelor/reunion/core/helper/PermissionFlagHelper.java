package com.lanrelor.reunion.core.helper;

import com.lanrelor.reunion.utils.ActivityUtil;

/**
 * Permission counts as granted only when the stored value is exactly 1.
 */
public class PermissionFlagHelper {
    private static int isPermissionGranted;

    static {
        loadPermissionFlag();
    }

    private static void loadPermissionFlag(){
        isPermissionGranted = ActivityUtil.getInt("reunionPermissionFlag", 0);
    }

    public static void grantPermissionFlag() {
        isPermissionGranted = 1;
        ActivityUtil.putValue("reunionPermissionFlag", 1);
    }

    /**
     * Re-reads the stored value on every call, so writes made through ActivityUtil under this key
     * elsewhere are seen.
     */
    public static boolean isPermissionGranted() {
        isPermissionGranted = ActivityUtil.getInt("reunionPermissionFlag", 0);
        return 1 == isPermissionGranted;
    }
}
