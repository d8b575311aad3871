/*
 * Any exception while reading the storage state counts as false, and so do read-only media.
 */
package com.xiaomi.gaia.hx.g;

import android.os.Environment;

public final class c {
    // Whether external storage is mounted and usable.
    public static boolean a() {
        try {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Throwable t) {
            return false;
        }
    }
}
