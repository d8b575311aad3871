package com.lanrelor.reunion.core.helper;

import android.content.Context;

import com.lanrelor.reunion.core.config.SDKConfig;
import com.xiaomi.gaia.secure.cipher.CipherHelper;
import com.xiaomi.gaia.hx.reunion.CertificateLoader;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoader {

    /**
     * Key info is loaded first. Without key info (no config file name), the plain channel config
     * is read. Otherwise the plain config file is tried first, and the encrypted one is used only
     * if that is blank. Invalid JSON, including "" when both files are blank, returns null.
     */
    public static JSONObject loadServerConfig(Context context){
        SDKConfig.loadKeyInfo(context);
        if (CommonUtil.isBlank(SDKConfig.configFileName)) return com.xiaomi.gaia.hx.reunion.ConfigLoader.loadChannelConfig(context);
        String configString;
        try {
            configString = readConfigString(context, SDKConfig.configFileName, false);
            if(CommonUtil.isBlank(configString)){
                configString = readConfigString(context, SDKConfig.encryptConfigFileName, true);
            }
            return new JSONObject(configString);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        return null;
    }

    /**
     * Returns "" for a blank asset. IO errors are logged, not thrown.
     */
    public static String readConfigString(Context context, String configFileName, boolean enableDec){
        String configValue = "";
        try {
            configValue = CertificateLoader.readAssetFile(context, configFileName);
            if(CommonUtil.isBlank(configValue)){
                return "";
            }
            if(enableDec){
                // The cipher is re-initialised from the "dec_key" asset on every encrypted read.
                InputStream pemInputStream = context.getAssets().open("dec_key");
                CipherHelper.getInstance().init(pemInputStream);
                configValue = CipherHelper.getInstance().decrypt(configValue, "utf-8");
            }
        } catch (IOException e) {
            ReunionLog.printStackTrace(e);
        }
        return configValue;
    }

}
