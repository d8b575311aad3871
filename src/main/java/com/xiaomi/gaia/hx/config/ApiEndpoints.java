/*
 * Provides mutable static fields shared across classes. getRequestUrl prefers the URL set through
 * setServerUrl and otherwise uses the system property.
 */
package com.xiaomi.gaia.hx.config;

import android.text.TextUtils;

/**
 * Event SDK state shared by GaiaOrion and SdkCore, and the collector address. The address is the
 * one given to GaiaOrion.init, else the system property orion.collector.url; the code carries
 * no address of its own.
 */
public class ApiEndpoints {

    public static final String COLLECTOR_URL_PROPERTY = "orion.collector.url";

    public static boolean initialized = false;
    public static boolean serverMode = false;
    public static String serverUrl = null;

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static String getRequestUrl() {
        // An empty string counts as unset, just like null.
        if (!TextUtils.isEmpty(serverUrl)) {
            return serverUrl;
        }
        // When neither source is set, the result is "", not null.
        return System.getProperty(COLLECTOR_URL_PROPERTY, "");
    }
}
