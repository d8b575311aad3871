/*
 * After super.parseJson, copies order numbers, extraData and the product object from the nested
 * data object into fields exposed by getters. A null argument returns before the base class runs.
 * Missing or non-object data throws JSONException at getJSONObject, which is caught, so no field
 * is changed.
 */
package com.xiaomi.gaia.hx.model;

import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.base.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderInfo extends ApiResponse {
    public String platformOrderNo;
    public String centerOrderNo;
    public JSONObject product;
    public String extraData;

    @Override
    public void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        super.parseJson(jsonObject);

        try {
            JSONObject data = jsonObject.getJSONObject("data");

            // optString gives a default string, not null, for an absent key.
            platformOrderNo = data.optString("platformOrderNo");

            centerOrderNo = data.optString("centerOrderNo");

            int orderAmount = data.optInt("orderAmount");

            String openId = data.optString("openId");

            extraData = data.optString("extraData");

            // optJSONObject gives null when product is absent or not an object, so callers of
            // getProduct must handle null.
            product = data.optJSONObject("product");


        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
    }


    public String getCenterOrderNo() {
        return centerOrderNo;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getPlatformOrderNo() {
        return platformOrderNo;
    }

    public JSONObject getProduct() {
        return product;
    }
}
