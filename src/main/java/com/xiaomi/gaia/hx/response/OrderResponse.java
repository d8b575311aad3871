/*
 * Holds an order reply parsed from JSON: ret and msg from the top level, then the order number and
 * two URLs from the nested data object.
 */
package com.xiaomi.gaia.hx.response;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderResponse {
  public String appOrderNo;
  public String notifyUrl;
  public String returnUrl;

  public int returnCode;
  public String message;

  public String getAppOrderNo() {
    return appOrderNo;
  }

  public void fromJson(JSONObject jsonObject) {
    if (jsonObject == null)
      return;
    try {
      returnCode = jsonObject.optInt("ret");
      message = jsonObject.optString("msg");

      // getJSONObject throws when data is missing or not an object; the catch then leaves
      // returnCode and message set but the order fields unchanged.
      JSONObject data = jsonObject.getJSONObject("data");
      appOrderNo = data.optString("appOrderNo");
      notifyUrl = data.optString("notifyUrl");
      returnUrl = data.optString("returnUrl");

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public String getMessage() {
    return message;
  }

  public String getNotifyUrl() {
    return notifyUrl;
  }

  public int getReturnCode() {
    return returnCode;
  }

  public String getReturnUrl() {
    return returnUrl;
  }
}
