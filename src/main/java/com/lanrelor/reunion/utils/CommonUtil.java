/*
 * Static helpers for blank-string checks, date formatting and hiding the soft keyboard; none of
 * them keeps state between calls.
 */
package com.lanrelor.reunion.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtil {

    /**
     * Null, empty and whitespace-only strings are blank.
     */
    public static boolean isBlank(String str) {
        // trim drops every char up to U+0020, so a string of spaces and tabs counts as blank.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * True when no argument is blank; an empty or null argument list counts as none blank.
     */
    public static boolean isNoneBlank(String... strs) {
        return !isAnyBlank(strs);
    }

    /**
     * A null array gives false, while an array holding a null, as in isAnyBlank((String) null),
     * gives true because isBlank treats null as blank.
     */
    public static boolean isAnyBlank(String... strs) {
        if (strs == null) {
            return false;
        }
        for (String str : strs) {
            if (isBlank(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Formats with a SimpleDateFormat pattern, e.g. "yyyy-MM-dd HH:mm:ss"; a null date gives "".
     */
    public static String dateToString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A new formatter is made on each call because SimpleDateFormat keeps mutable state. It
        // uses the default locale, and a bad pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Hides the soft keyboard of the view that holds focus in the activity.
     */
    public static void hideKeyboardManual(Activity activity) {
        if (activity == null) {
            return;
        }
        // Only the focused view supplies the window token, so with nothing focused the keyboard is
        // left as it is.
        View view = activity.getCurrentFocus();
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
