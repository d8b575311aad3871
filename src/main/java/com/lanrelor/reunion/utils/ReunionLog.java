/*
 * Sends all SDK logging to android.util.Log under one tag. A single static flag gates it, and only
 * the debug and info paths read that flag. The many alias methods all funnel into debug, info,
 * error or printStackTrace.
 */
package com.lanrelor.reunion.utils;

import android.util.Log;

/**
 * The SDK's one logger. Debug and info lines are printed only when printing is on
 * (setPrintLog / setDebug); warnings, errors and stack traces always are.
 */
public class ReunionLog {
    private static final String TAG = "GaiaReunion";
    /**
     * Off by default; setPrintLog and setDebug write this same flag, so whichever is called later
     * wins.
     */
    private static boolean printLog = false;

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static void setDebug(boolean debug) {
        printLog = debug;
    }

    public static boolean isDebug() {
        return printLog;
    }

    public static void debug(String msg) {
        if (printLog) {
            // String.valueOf turns a null message into the text "null" rather than failing.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        if (printLog) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        info(msg);
    }

    public static void log(String msg) {
        debug(msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        error(msg);
    }

    public static void error(Throwable e) {
        printStackTrace(e);
    }

    public static void log(Throwable e) {
        printStackTrace(e);
    }

    public static void logException(Throwable e) {
        printStackTrace(e);
    }

    public static void printException(Throwable e) {
        printStackTrace(e);
    }

    public static void printStackTrace(Throwable e) {
        // Passing the throwable makes Log append its full stack trace after the message.
        Log.e(TAG, String.valueOf(e), e);
    }
}
