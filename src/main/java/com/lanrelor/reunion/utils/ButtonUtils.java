/*
 * Filters repeated taps on a view using one timestamp and one view id shared by the whole process.
 */
package com.lanrelor.reunion.utils;

public class ButtonUtils {

    /**
     * A second tap on the same view within this many milliseconds is a double click.
     */
    private static final long DIFF = 500;

    private static long lastClickTime = 0;
    private static int lastButtonId = -1;

    /**
     * Records this tap and tells whether it repeats the last tap on the same view too soon. A tap
     * on another view is never a double click.
     */
    public static boolean isFastDoubleClick(int viewId) {
        long time = System.currentTimeMillis();
        long elapsed = time - lastClickTime;
        // A rejected tap does not move lastClickTime, so taps at 0, 300 and 600 ms on one view
        // give false, true, false.
        if (lastButtonId == viewId && lastClickTime > 0 && elapsed < DIFF) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = viewId;
        return false;
    }
}
