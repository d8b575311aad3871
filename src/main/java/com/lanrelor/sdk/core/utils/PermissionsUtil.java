/*
 * Checks each permission against this process's pid and uid, stopping at the first one not
 * granted.
 */
package com.lanrelor.sdk.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Runtime permission checks.
 */
public class PermissionsUtil {

    /**
     * @return true when every permission is granted to this process
     */
    public static boolean checkPermissions(Context context, String[] permissions) {
        // A null context or array gives false, while an empty array gives true because the loop
        // never runs.
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
