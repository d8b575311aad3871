/*
 * Keeps process-wide static settings that together form the request URL. loadKeyInfo parses the
 * locally stored "keyInfo" JSON into file names, a sign key and the request path. initServerConfig
 * takes the "serverConfig" object from a server response and stores up to three base URLs.
 * getRequestUrl picks one of those URLs by serverMode and appends the path, so both loaders must
 * have run first for the result to be usable.
 */
package com.lanrelor.reunion.core.config;

import android.content.Context;
import android.text.TextUtils;

import com.lanrelor.reunion.core.helper.ConfigLoader;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKConfig {

    public static String configFileName;
    public static String encryptConfigFileName;
    public static String clientSignKey;

    public static ServerMode serverMode = ServerMode.PROD;
    private static String testUrl;
    private static String prodUrl;
    private static String directUrl;
    private static String requestPath;

    private static boolean initialized = false;

    /**
     *加载ConfigKey
     */
    public static void loadKeyInfo(Context context) {
        // Returns early once a non-blank configFileName is loaded, so the keys are parsed only
        // once; if the JSON has no configFileName, optString stores "" and later calls parse it
        // again.
        if (CommonUtil.isNotBlank(configFileName)) {
            return;
        }
        else if (context == null) {
            return;
        }

        try {
            String sdkConfigContent = ConfigLoader.readConfigString(context, "keyInfo", true);
            JSONObject config = new JSONObject(sdkConfigContent);
            configFileName = config.optString("configFileName");
            encryptConfigFileName = config.optString("encryptConfigFileName");
            clientSignKey = config.optString("clientSignKey");
            requestPath = config.optString("requestPath");
        }
        catch (JSONException e) {
            ReunionLog.printStackTrace(e);
            ReunionLog.error("sdkConfig init fail !");
        }
    }

    /**
     * 默认加载远程配置
     * @param sdkInitResponse
     */
    public static void initServerConfig(JSONObject sdkInitResponse) {
        // The flag is set only after a full parse, so a call that threw earlier can be retried,
        // but one that succeeded cannot be repeated.
        if (initialized) {
            ReunionLog.warn("initServerConfig has success, can not init again!");
            return;
        }
        try {
            // getJSONObject throws JSONException if the key is missing or not an object; that goes
            // to the catch below and leaves initialized false.
            JSONObject serverConfig = sdkInitResponse.getJSONObject("serverConfig");
            if (serverConfig == null || TextUtils.isEmpty(serverConfig.toString())) {
                ReunionLog.error("initServerConfig fail, serverConfig is null!");
                return;
            }

            String config = serverConfig.optString("testUrl");
            // A blank or missing URL keeps the earlier value, so a response carrying only prodUrl
            // leaves testUrl and directUrl unchanged.
            if (!CommonUtil.isBlank(config)) {
                testUrl = config;
            }
            config = serverConfig.optString("prodUrl");
            if (!CommonUtil.isBlank(config)) {
                prodUrl = config;
            }
            config = serverConfig.optString("directUrl");
            if (!CommonUtil.isBlank(config)) {
                directUrl = config;
            }
            initialized = true;
        }
        catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
    }

    public static ServerMode getServerMode() {
        return serverMode;
    }

    public static String getRequestUrl() {
        return getBaseUrl() + requestPath;
    }

    /**
     * Every mode other than PROD and DIRECT, TEST included, falls through to testUrl.
     */
    private static String getBaseUrl() {
        if (ServerMode.PROD == serverMode) {
            return prodUrl;
        }
        else if (ServerMode.DIRECT == serverMode) {
            return directUrl;
        }
        else {
            return testUrl;
        }
    }


}
