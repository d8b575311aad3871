/*
 * Keeps a persisted permission flag under "reunionPermissionFlag". It is loaded at class init, set
 * to 1 by grantPermissionFlag, and re-read from storage on every isPermissionGranted call; granted
 * means a stored value of exactly 1.
 */
package com.lanrelor.reunion.core.helper;

import com.lanrelor.reunion.utils.ActivityUtil;

public class PermissionFlagHelper {
    private static int permissionFlag;

    static {
        loadPermissionFlag();
    }

    private static void loadPermissionFlag(){
        permissionFlag = ActivityUtil.getInt("reunionPermissionFlag", 0);
    }

    public static void grantPermissionFlag() {
        permissionFlag = 1;
        ActivityUtil.putValue("reunionPermissionFlag", 1);
    }

    public static boolean isPermissionGranted() {
        permissionFlag = ActivityUtil.getInt("reunionPermissionFlag", 0);
        return 1 == permissionFlag;
    }
}
