/*
 * Request body for interface 268, sending the appId string and the int type exactly as given to
 * the constructor.
 */
package com.lanrelor.reunion.param;

import com.lanrelor.reunion.net.RequestPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付额度 (268)
 */
public class AppRequestParam implements RequestPayload {

    private String appId;

    private int type;

    public AppRequestParam(String appId, int type) {
        this.appId = appId;
        this.type = type;
    }

    @Override
    public int getUriId() {
        return 268;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // A null appId drops the key, since org.json's put removes a key when the value is null.
        return new JSONObject().put("appId", appId).put("type", type);
    }
}
