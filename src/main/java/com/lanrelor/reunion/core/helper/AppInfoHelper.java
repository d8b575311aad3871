/*
 * Holds the SDK configuration parsed from a JSON object in one static SdkConfig and serves its
 * fields to the rest of the SDK through static getters. initAppInfo must run before the getters
 * return real data; until then they return null, 0 or empty strings. The Context overload also
 * fills the config's extra data with the app label from the PackageManager. It also caches the
 * colon-separated SHA-1 of the app's first signing certificate. The MSA certificate path is kept
 * apart, through ActivityUtil under a fixed key.
 */
package com.lanrelor.reunion.core.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lanrelor.reunion.core.bean.cache.SdkConfig;
import com.lanrelor.reunion.core.constant.Constants;
import com.lanrelor.reunion.utils.ActivityUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoHelper {
    /**
     * Replaced on each initAppInfo call; every config getter below reads it.
     */
    private static SdkConfig appInfo;
    /**
     * Kept across initAppInfo calls: once a non-empty value is stored, initSignatureSha1 skips the
     * work.
     */
    private static String signatureSha1;

    public static SdkConfig initAppInfo(JSONObject jsonObject) {
        appInfo = SdkConfig.parse(jsonObject.toString());
        return appInfo;
    }

    /**
     * The label and SHA-1 steps run only after appInfo is assigned, since initAppName writes into
     * the new config; with a null context the result matches the one-argument overload.
     */
    public static SdkConfig initAppInfo(Context context, JSONObject jsonObject) {
        appInfo = SdkConfig.parse(jsonObject.toString());
        if (context != null) {
            // 初始化APP名称
            initAppName(context);
            // 初始化签名SHA1
            initSignatureSha1(context);
        }
        return appInfo;
    }

    public static SdkConfig getAppInfo() {
        return appInfo;
    }

    public static JSONObject getChannelParams() {
        if (appInfo != null) return appInfo.getChannelParams();
        return null;
    }

    public static int getScreenOrientation() {
        if (appInfo != null) return appInfo.getScreenOrientation();
        return 0;
    }

    public static String getAppName() {
        // Returns the extra data slot, which initAppName fills with the app label only when the
        // Context overload ran; otherwise it holds whatever the parsed JSON put there.
        if (appInfo != null) return appInfo.getExtraData();
        return "";
    }

    public static String getAppVersion() {
        if (appInfo != null) return appInfo.getAppVersion();
        return "";
    }

    public static String getPackageName() {
        if (appInfo != null) return appInfo.getPackageName();
        return "";
    }

    public static int getChannelId() {
        if (appInfo != null) return appInfo.getChannelId();
        return 0;
    }

    public static String getBuglyAppId() {
        if (appInfo != null) return appInfo.getBuglyAppId();
        return "";
    }

    public static JSONObject getAppConfig() {
        // A fresh object on each call; it stays empty when no config is loaded, and if a put
        // throws, the keys written before it are still returned.
        JSONObject jsonObject = new JSONObject();
        if (appInfo != null) {
            try {
                jsonObject.put(Constants.KEY_USER_AGREEMENT, appInfo.getAgreement());
                jsonObject.put(Constants.KEY_PRIVACY_POLICY, appInfo.getPolicy());
                jsonObject.put(Constants.KEY_SHARE_SDK_URL, appInfo.getShareSdkUrl());
                jsonObject.put(Constants.KEY_CHILD_PROTECT_URL, appInfo.getChildProtectUrl());
            } catch (JSONException e) {
                ReunionLog.printStackTrace(e);
            }
        }
        return jsonObject;
    }

    /**
     * 初始化APP名称
     */
    private static void initAppName(Context ctx) {
        try {
            PackageManager packageManager = ctx.getPackageManager();
            ApplicationInfo applicationInfo = ctx.getApplicationInfo();
            // String.valueOf turns the CharSequence label into a String; any failure here is
            // logged and leaves the extra data as parsed.
            String appName = String.valueOf(packageManager.getApplicationLabel(applicationInfo));
            appInfo.setExtraData(appName);
        } catch (Throwable e) {
            ReunionLog.error(String.format("init appName fail, errMsg : %s", e.toString()));
            ReunionLog.printStackTrace(e);
        }
    }

    /**
     * MSA证书路径设置
     */
    public static String getMsaCertFilePath() {
        return ActivityUtil.get("msaCertFilePath", "");
    }

    public static void setMsaCertFilePath(String msaCertFilePath) {
        ActivityUtil.put("msaCertFilePath", msaCertFilePath);
    }

    /**
     * CP渠道标识映射ID
     */
    public static int getCpChannelId() {
        if (appInfo != null) return appInfo.getCpChannelId();
        return 0;
    }

    public static String getSignatureSha1() {
        return signatureSha1;
    }

    /**
     * 初始化签名SHA1
     */
    private static void initSignatureSha1(Context context) {
        if (TextUtils.isEmpty(signatureSha1) && context != null) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                // Only the first entry of the signature array is hashed.
                byte[] cert = pi.signatures[0].toByteArray();
                byte[] sha = MessageDigest.getInstance("SHA1").digest(cert);
                StringBuilder hexString = new StringBuilder();
                for (int i = 0; i < sha.length; i++) {
                    // The mask turns the signed byte into 0..255, so byte -1 becomes 255 and gives
                    // "FF". Byte 0x0A gives "a", which is upper-cased to "A" and padded below to
                    // "0A". A 20-byte SHA-1 thus yields 20 two-digit pairs joined by 19 colons, as
                    // in "0A:FF:...".
                    String hex = Integer.toHexString(0xFF & sha[i]).toUpperCase(Locale.US);
                    if (i != 0) hexString.append(":");
                    if (1 == hex.length()) hexString.append("0");
                    hexString.append(hex);
                }
                signatureSha1 = hexString.toString();
            } catch (PackageManager.NameNotFoundException e) {
                // On either failure the field stays null, so getSignatureSha1 returns null and
                // TextUtils.isEmpty lets a later initAppInfo with a Context try again.
                ReunionLog.printStackTrace(e);
            } catch (NoSuchAlgorithmException e) {
                ReunionLog.printStackTrace(e);
            }
        }
    }
}
