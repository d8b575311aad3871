/*
 * Holds the SDK's configuration and builds it from a JSON document through parse. parse requires
 * four sections (sdkConfig, channel, appConfig and privacy) and returns null if any is missing or
 * the text is not JSON. Values in those sections are copied one by one, channelParams is optional,
 * and each entry of appPermissionConfigs goes through AppPermission.parse, with rejected entries
 * dropped. The object is Serializable and its fields are only Strings, ints and a List of the
 * Serializable AppPermission. extraConfig, extraData and registrationId are not touched by parse
 * and are filled only through their setters.
 */
package com.lanrelor.reunion.core.bean.cache;

import android.text.TextUtils;

import com.lanrelor.reunion.core.bean.AppPermission;
import com.lanrelor.reunion.utils.ReunionLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK的配置参数
 */
public class SdkConfig implements Serializable {
    private int apcId;
    private String appId;
    private String appVersion;
    private String packageName;
    /**
     * Raw int from appConfig; it is 0 when the key is absent, since parse uses optInt.
     */
    private int screenOrientation;

    private String oaidCertificateName;
    private String buglyAppId;

    private int channelId;
    private int cpChannelId;
    private String channelName;
    private int secondaryChannelId;

    private String reunionSdkVersion;
    private String channelSdkVersion;
    private String agreement;
    private String policy;
    private String shareSdkUrl;
    private String childProtectUrl;

    // Kept as JSON text, since JSONObject is not Serializable.
    private String channelParams;
    /**
     * Null when the JSON had no appPermissionConfigs array, and an empty list when the array was
     * present but every entry was rejected.
     */
    private List<AppPermission> appPermissionConfigs;
    private String extraConfig;
    private String extraData;
    private String registrationId;

    public int getApcId() {
        return apcId;
    }

    public void setApcId(int apcId) {
        this.apcId = apcId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public String getOaidCertificateName() {
        return oaidCertificateName;
    }

    public String getBuglyAppId() {
        return buglyAppId;
    }

    public void setBuglyAppId(String buglyAppId) {
        this.buglyAppId = buglyAppId;
    }

    public void setOaidCertificateName(String oaidCertificateName) {
        this.oaidCertificateName = oaidCertificateName;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getCpChannelId() {
        return cpChannelId;
    }

    public void setCpChannelId(int cpChannelId) {
        this.cpChannelId = cpChannelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getSecondaryChannelId() {
        return secondaryChannelId;
    }

    public void setSecondaryChannelId(int secondaryChannelId) {
        this.secondaryChannelId = secondaryChannelId;
    }

    public String getReunionSdkVersion() {
        return reunionSdkVersion;
    }

    public void setReunionSdkVersion(String reunionSdkVersion) {
        this.reunionSdkVersion = reunionSdkVersion;
    }

    public String getChannelSdkVersion() {
        return channelSdkVersion;
    }

    public void setChannelSdkVersion(String channelSdkVersion) {
        this.channelSdkVersion = channelSdkVersion;
    }

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getShareSdkUrl() {
        return shareSdkUrl;
    }

    public void setShareSdkUrl(String shareSdkUrl) {
        this.shareSdkUrl = shareSdkUrl;
    }

    public String getChildProtectUrl() {
        return childProtectUrl;
    }

    public void setChildProtectUrl(String childProtectUrl) {
        this.childProtectUrl = childProtectUrl;
    }

    /**
     * Parses the stored text into a new JSONObject on every call, so changes made to the returned
     * object are not kept. Returns null when nothing was stored, or after logging if the text
     * fails to parse.
     */
    public JSONObject getChannelParams() {
        try {
            return channelParams == null ? null : new JSONObject(channelParams);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
            return null;
        }
    }

    /**
     * Stores the object's toString() text, so the value is a snapshot: later changes to the passed
     * JSONObject do not reach this config. Passing null clears the field.
     */
    public void setChannelParams(JSONObject channelParams) {
        this.channelParams = channelParams == null ? null : channelParams.toString();
    }

    public List<AppPermission> getAppPermissionConfigs() {
        return appPermissionConfigs;
    }

    public void setAppPermissionConfigs(List<AppPermission> appPermissionConfigs) {
        this.appPermissionConfigs = appPermissionConfigs;
    }

    public String getExtraConfig() {
        return extraConfig;
    }

    public void setExtraConfig(String extraConfig) {
        this.extraConfig = extraConfig;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    /**
     * Returns null for null or empty input. Keys missing inside a present section read as 0 or the
     * empty string through optInt and optString, so a non-null result does not mean every value
     * was supplied.
     */
    public static SdkConfig parse(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        SdkConfig sdkConfig = new SdkConfig();

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject sdkConfigJson = jsonObject.optJSONObject("sdkConfig");
            JSONObject channelJson = jsonObject.optJSONObject("channel");
            JSONObject appConfigJson = jsonObject.optJSONObject("appConfig");
            JSONObject privacyJson = jsonObject.optJSONObject("privacy");

            // Each of the four sections must be a JSON object. A section given as another type
            // also yields null from optJSONObject and makes parse fail.
            if (sdkConfigJson == null || channelJson == null || appConfigJson == null || privacyJson == null) {
                return null;
            }

            // appConfig
            sdkConfig.setApcId(appConfigJson.optInt("apcId"));
            sdkConfig.setAppId(appConfigJson.optString("appId"));
            sdkConfig.setAppVersion(appConfigJson.optString("appVersion"));
            sdkConfig.setPackageName(appConfigJson.optString("packageName"));
            sdkConfig.setScreenOrientation(appConfigJson.optInt("screenOrientation"));
            sdkConfig.setOaidCertificateName(appConfigJson.optString("oaidCertificateName"));
            sdkConfig.setBuglyAppId(appConfigJson.optString("buglyAppId"));

            // channel
            sdkConfig.setChannelId(channelJson.optInt("channelId"));
            sdkConfig.setCpChannelId(channelJson.optInt("cpChannelId"));
            sdkConfig.setChannelName(channelJson.optString("channelName"));
            sdkConfig.setSecondaryChannelId(channelJson.optInt("secondaryChannelId"));

            // sdkConfig
            sdkConfig.setReunionSdkVersion(sdkConfigJson.optString("reunionSdkVersion"));
            sdkConfig.setChannelSdkVersion(sdkConfigJson.optString("channelSdkVersion"));

            // privacy
            sdkConfig.setAgreement(privacyJson.optString("agreement"));
            sdkConfig.setPolicy(privacyJson.optString("policy"));
            sdkConfig.setShareSdkUrl(privacyJson.optString("shareSdkUrl"));
            sdkConfig.setChildProtectUrl(privacyJson.optString("childProtectUrl"));

            // channelParams
            JSONObject channelParams = jsonObject.optJSONObject("channelParams");
            // Skipped when the key is absent or not an object, which leaves channelParams null so
            // getChannelParams returns null.
            if (channelParams != null) {
                sdkConfig.setChannelParams(channelParams);
            }

            // appPermissionConfigs
            JSONArray appPermissionConfigs = jsonObject.optJSONArray("appPermissionConfigs");
            if (appPermissionConfigs != null) {
                List<AppPermission> appPermissionList = new ArrayList<>();

                // Example: three entries, one of which AppPermission.parse rejects, give a list of
                // two kept in array order.
                for (int i = 0; i < appPermissionConfigs.length(); i++) {
                    // Each element is turned back into text and reparsed. An element that is not a
                    // JSON object fails inside AppPermission.parse, which returns null (logging
                    // any parse error), so that element is skipped and the rest of the config is
                    // still built.
                    AppPermission appPermission = AppPermission.parse(appPermissionConfigs.get(i).toString());
                    if (appPermission != null) {
                        appPermissionList.add(appPermission);
                    }
                }

                sdkConfig.setAppPermissionConfigs(appPermissionList);
            }

        } catch (JSONException e) {
            // A JSONException here, for example from malformed outer text, is logged and the
            // partly filled config is discarded.
            ReunionLog.printStackTrace(e);
            return null;
        }

        return sdkConfig;
    }

}
