/*
 * Carries a request's app key, JSON data string, signature, status and a cached zlib-compressed
 * form of the data. The network type lives inside the data under device.networkType, so reading or
 * writing it reparses and reserializes the JSON. getCompressed fills the cache lazily and
 * setNetworkType refreshes it, keeping the compressed bytes in step with data.
 */
package com.xiaomi.gaia.hx.request;

import com.lanrelor.sdk.core.utils.CompressUtil;

import com.lanrelor.reunion.utils.ReunionLog;
import com.xiaomi.gaia.hx.json.JsonEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestMessage {

    public String appKey;
    public String data;
    public String signature;
    /**
     * Cache of the compressed data; null or empty means it has not been built yet.
     */
    public byte[] compressed;
    public int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getData() {
        return data;
    }

    /**
     * Only logs and changes nothing if data is null, has no device object, or is not valid JSON.
     */
    public void setNetworkType(int netType) {
        if (data == null) {
            ReunionLog.warn("requestMsg setNetworkType fail, data is null !");
        } else {
            try {
                JSONObject dataJson = new JSONObject(data);
                JSONObject deviceJson = dataJson.optJSONObject("device");
                if (deviceJson == null) {
                    ReunionLog.warn("requestMsg setNetworkType fail, device is null !");
                } else {
                    deviceJson.put("networkType", netType);
                    dataJson.put("device", deviceJson);
                    data = dataJson.toString();
                    // Recompresses only when a cache already exists, so a payload that was already
                    // built reflects the new network type.
                    if (compressed != null && compressed.length > 0) {
                        compress();
                    }
                }
            } catch (JSONException e) {
                ReunionLog.error(e);
            }

        }
    }

    /**
     * Leaves compressed untouched, so a cached payload keeps the old data until compress is called
     * again.
     */
    public void setData(String data) {
        this.data = data;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Returns 0 when data is null, cannot be parsed, has no device object, or has no networkType.
     */
    public int getNetworkType() {
        if (data == null) {
            ReunionLog.warn("requestMsg getNetworkType fail, data is null !");
            return 0;
        }
        try {
            JSONObject dataJson = new JSONObject(data);
            JSONObject deviceJson = dataJson.optJSONObject("device");
            if (deviceJson == null) {
                ReunionLog.warn("requestMsg getNetworkType fail, device is null !");
                return 0;
            } else {
                return deviceJson.optInt("networkType", 0);
            }
        } catch (JSONException e) {
            ReunionLog.error(e);
        }
        return 0;
    }

    public byte[] getCompressed() {
        if (compressed != null && compressed.length > 0) {
            return compressed;
        }

        // If compression fails, the field stays null or empty and is returned as it is.
        compress();

        return compressed;
    }

    public final void compress() {
        try {
            // Any exception, including data that cannot be parsed, is logged and leaves compressed
            // as it was.
            compressed = CompressUtil.zlibCompress(JsonEncoder.encode(new JSONObject(getData())));
        } catch (Exception e) {
            ReunionLog.error(e);
        }
    }

}
