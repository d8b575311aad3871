/*
 * Keeps the application meta-data Bundle in one static field that init fills. Each getter reads
 * one key with a fixed default, so before init, or without meta-data, every getter returns its
 * default.
 */
package com.lorretec.ddxy;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's build settings, read from the manifest's application meta-data (sdk_impl, inChina,
 * isTestEnv, agentID, firstName, infullType, nativeLogo, nativeCopyright, nativeBg, showLoginBtn).
 * init must run before SDKBase loads, as its static block reads sdk_impl.
 */
public class AppConfig {
    /**
     * Starts as an empty Bundle so the getters work before init.
     */
    private static Bundle sMetaData = new Bundle();

    public static void init(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                // A manifest without meta-data keeps the current Bundle instead of setting null.
                sMetaData = metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the settings stay at their defaults.
            e.printStackTrace();
        }
    }
    public static Bundle getMetaData() {
        return sMetaData;
    }
    public static boolean inChina() {
        // Bundle getters return the default when a key is missing or holds another type, such as a
        // string "true" where a boolean is expected.
        return sMetaData.getBoolean("inChina", true);
    }
    public static boolean isTestEnv() {
        return sMetaData.getBoolean("isTestEnv", false);
    }
    public static int agentID() {
        // Returns 0 when agentID is absent or is not an integer.
        return sMetaData.getInt("agentID", 0);
    }
    public static String firstName() {
        return sMetaData.getString("firstName", "");
    }
    public static int infullType() {
        return sMetaData.getInt("infullType", 0);
    }
    public static String nativeLogo() {
        return sMetaData.getString("nativeLogo", "");
    }
    public static String nativeCopyright() {
        return sMetaData.getString("nativeCopyright", "");
    }
    public static String nativeBg() {
        return sMetaData.getString("nativeBg", "");
    }
    public static boolean showLoginBtn() {
        return sMetaData.getBoolean("showLoginBtn", true);
    }
}
