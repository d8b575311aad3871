/*
 * Reads the order numbers, extra data and product object from the response's "data" object, after
 * the superclass parse.
 */
package com.lanrelor.reunion.response;

import com.lanrelor.reunion.base.ApiResponse;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfo2 extends ApiResponse {

    private String platformOrderNo;

    private String centerOrderNo;

    private String extraData;

    private JSONObject product;

    public String getPlatformOrderNo() {
        return platformOrderNo;
    }

    public String getCenterOrderNo() {
        return centerOrderNo;
    }

    public String getExtraData() {
        return extraData;
    }

    public JSONObject getProduct() {
        return product;
    }

    @Override
    public void parseJson(JSONObject jsonObject) {

        if (jsonObject == null) {
            return;
        }

        super.parseJson(jsonObject);

        try
        {
            // If "data" is missing or is not an object, the exception is logged and no field is
            // set.
            JSONObject data = jsonObject.getJSONObject("data");
            platformOrderNo = data.optString("platformOrderNo");
            centerOrderNo = data.optString("centerOrderNo");
            // extraData is read as a string, so a nested object here would come back as its JSON
            // text.
            extraData = data.optString("extraData");
            // Unlike the string fields, product is null when the key is absent or is not a JSON
            // object.
            product = data.optJSONObject("product");

        }catch (JSONException exception)
        {
            ReunionLog.printStackTrace(exception);
        }

    }
}
