/*
 * Reads configuration text from the app's assets, optionally decrypting it with a key loaded from
 * the dec_key asset through ConfigFacade. loadChannelConfig tries a plain JSON asset first and
 * falls back to an encrypted one when the plain file is absent or blank, then parses the result as
 * JSON.
 */
package com.xiaomi.gaia.hx.reunion;

import android.content.Context;
import android.content.res.AssetManager;

import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.xiaomi.gaia.hx.facade.ConfigFacade;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoader {

    public static String readConfig(Context context, String configFilename, boolean needDecrypt) {
        String configContent = "";
        try {
            configContent = CertificateLoader.readAssetFile(context, configFilename);

            // readAssetFile already turns a missing file into an empty string, so absence is
            // handled here instead of through an exception.
            if (CommonUtil.isBlank(configContent)) {
                ReunionLog.debug(String.format("configContent is null, fileName : %s", configFilename));
                return "";
            }

            ReunionLog.debug(String.format("fileName : %s \n configContent : %s", configFilename, configContent));

            if (needDecrypt) {
                // 加载本地解密密钥
                AssetManager am = context.getAssets();
                InputStream decKeyStream = am.open("dec_key");
                // The key is loaded into the shared ConfigFacade instance before each decryption;
                // an I/O error opening it returns the still-encrypted content read above.
                ConfigFacade.getInstance().loadConfig(decKeyStream);
                configContent = ConfigFacade.getInstance().getConfig(configContent, "utf-8");
                ReunionLog.debug(String.format("configContent decrypt info : %s", configContent));
            }

        } catch (IOException e) {
            ReunionLog.printStackTrace(e);
        }
        return configContent;
    }

    public static JSONObject loadChannelConfig(Context context) {

        try {
            String fileName = "reunion_channel.json";
            String configContent = readConfig(context, fileName, false);
            if (CommonUtil.isBlank(configContent)) {
                fileName = "reunionChannel";
                configContent = readConfig(context, fileName, true);
            }

            // If both assets are missing, configContent is empty, the JSONObject constructor
            // throws, and null is returned.
            return new JSONObject(configContent);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
            return null;
        }

    }
}
