/*
 * Builds the payment-order request by passing every argument except the app id to
 * GameLoginRequest, with 0 as its first value. It then rewrites the parent's JSON so the body
 * carries appId and no apcId key.
 */
package com.xiaomi.gaia.hx.param;

import com.lanrelor.reunion.request.GameLoginRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道支付下单 (274) as GameLoginRequest, with the app id in place of the apcId.
 */
public class PayOrderParam extends GameLoginRequest {

    private String appId;

    public PayOrderParam(String appId, int infullType, String infullData, String appOrderNo, String productId,
                         String productName, int amount, String notifyUrl, String returnUrl, String expandData,
                         int adMediaId, int addictLimitFlag, int cpUserId, String realNameAuthExtra) {
        super(0, infullType, infullData, appOrderNo, productId, productName, amount, notifyUrl, returnUrl,
                expandData, adMediaId, addictLimitFlag, cpUserId, realNameAuthExtra);
        this.appId = appId;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        // remove is harmless when the parent wrote no apcId, so the result always has appId and
        // never apcId.
        json.remove("apcId");
        return json.put("appId", appId);
    }
}
