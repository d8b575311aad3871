/*
 * Request body for interface 270; its setters fill it before LoginRequest serialises it.
 */
package com.lanrelor.reunion.params;

import com.lanrelor.reunion.net.RequestPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道登录 (270): the channel's login data and the app's apcId.
 */
public class LoginParams implements RequestPayload {

    /**
     * Starts as an empty object, so a request sent without setChannelData still carries
     * channelData as {}; passing null to the setter removes the key instead.
     */
    private JSONObject channelData = new JSONObject();

    private int apcId;

    public void setChannelData(JSONObject channelData) {
        this.channelData = channelData;
    }

    public void setApcId(int apcId) {
        this.apcId = apcId;
    }

    @Override
    public int getUriId() {
        return 270;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("apcId", apcId).put("channelData", channelData);
    }
}
