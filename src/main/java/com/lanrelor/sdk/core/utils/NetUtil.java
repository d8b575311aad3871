/*
 * Reads connectivity from the active NetworkInfo of ConnectivityManager and the Wi-Fi signal from
 * WifiManager. Every lookup catches its exceptions and falls back to "not connected", NETWORK_NONE
 * or -1, so callers never see a throw. getNetworkType checks connection first, then Wi-Fi, then
 * sorts mobile subtypes into generation buckets.
 */
package com.lanrelor.sdk.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.lanrelor.reunion.utils.ReunionLog;

/**
 * Network state for the event SDK.
 */
public class NetUtil {

    /**
     * These values are what getNetworkType returns; NETWORK_OTHER covers transports that are
     * neither Wi-Fi nor mobile, as well as mobile subtypes not listed.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_5G = 5;
    public static final int NETWORK_OTHER = 6;

    /**
     * Without ACCESS_NETWORK_STATE the lookup throws, and the catch turns that into null, so
     * callers read it as "no connection".
     */
    @SuppressLint("MissingPermission")
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            ReunionLog.debug("getActiveNetworkInfo fail: " + e);
        }
        return null;
    }

    public static boolean isNetworkConnected(Context context) {
        // Only this method checks for a null context; in the others a null context throws inside a
        // try and still ends as false, NETWORK_NONE or -1.
        if (context == null) {
            return false;
        }
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnect(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that is connected but not Wi-Fi, such as mobile data, gives false here.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * @return wifi signal level 0..4, -1 if unknown
     */
    public static int getWifiSignalLevel(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            if (info != null) {
                // calculateSignalLevel with 5 levels maps the RSSI onto 0..4, where a stronger
                // signal gives a higher level.
                return WifiManager.calculateSignalLevel(info.getRssi(), 5);
            }
        } catch (Exception e) {
            ReunionLog.debug("getWifiSignalLevel fail: " + e);
        }
        return -1;
    }

    /**
     * @return one of NETWORK_NONE, NETWORK_WIFI, NETWORK_2G .. NETWORK_5G, NETWORK_OTHER
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that exists but is still connecting counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Wi-Fi is tested first, so only a mobile network reaches the subtype switch.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_OTHER;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_5G;
            // Unknown or newer subtypes, including NETWORK_TYPE_UNKNOWN, report NETWORK_OTHER
            // rather than NETWORK_NONE, because a connection exists.
            default:
                return NETWORK_OTHER;
        }
    }
}
