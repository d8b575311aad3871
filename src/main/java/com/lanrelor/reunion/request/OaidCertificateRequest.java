/*
 * Body for interface 1, carrying only apcId, an int fixed at construction.
 */
package com.lanrelor.reunion.request;

import com.lanrelor.reunion.net.RequestPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取oaid证书 (1)
 */
public class OaidCertificateRequest implements RequestPayload {

    private int apcId;

    public OaidCertificateRequest(int apcId) {
        this.apcId = apcId;
    }

    @Override
    public int getUriId() {
        return 1;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // An apcId of 0 is still sent, since int values are always put.
        return new JSONObject().put("apcId", apcId);
    }
}
