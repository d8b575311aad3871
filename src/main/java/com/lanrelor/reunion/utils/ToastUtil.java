/*
 * Shows short toast messages from string resources, and logs instead when the context or id is
 * missing.
 */
package com.lanrelor.reunion.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Shows the string resource as a short toast; an id of 0 (resource not found) shows nothing.
     */
    public static void show(Context context, int resId) {
        if (context == null || resId == 0) {
            ReunionLog.error("show toast fail, context is null or resId is 0!");
            return;
        }
        // Toast requires a thread with a Looper, so this must be called from one, such as the main
        // thread.
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
