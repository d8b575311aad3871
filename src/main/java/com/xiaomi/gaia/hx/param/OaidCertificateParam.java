/*
 * Request payload that carries only the app id: getUriId reports request 1, and toJson yields an
 * object with the single key appId.
 */
package com.xiaomi.gaia.hx.param;

import com.lanrelor.reunion.net.RequestPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取oaid证书 (1)
 */
public class OaidCertificateParam implements RequestPayload {

    private String appId;

    public OaidCertificateParam(String appId) {
        this.appId = appId;
    }

    @Override
    public int getUriId() {
        return 1;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("appId", appId);
    }
}
