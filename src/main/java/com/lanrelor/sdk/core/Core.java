/*
 * Reports this core's fixed version as a display name and a matching integer code.
 */
package com.lanrelor.sdk.core;

public class Core {
    private static final String VERSION_NAME = "1.2.2";
    private static final int VERSION_CODE = 122;

    public static int getCoreVersionCode() {
        return VERSION_CODE;
    }

    public static String getCoreVersionName() {
        return VERSION_NAME;
    }
}
