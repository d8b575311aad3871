/*
 * Holds a user account reply parsed from JSON: fromJson reads ret and msg from the top level, then
 * the account fields from the nested data object, and the getters return them as parsed.
 */
package com.xiaomi.gaia.hx.response;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountInfo {
    public String userName;
    public String openId;
    public int regType;
    public int channelId;
    public int identityType;
    public int age;
    public int allowOnlineMinute;
    public String mobile;
    /**
     * Kept as raw JSON, not mapped to fields.
     */
    public JSONObject channelUserInfo;



    public int returnCode;
    public String message;

    /**
     * 通过已经得到的jsonObject对象来
     * 解析出各种属性
     * @param jsonObject
     */
    public void fromJson(JSONObject jsonObject) {
        if (jsonObject == null)
            return;
        try {
            // optInt gives 0 and optString an empty string when a key is absent, so missing keys
            // never throw.
            returnCode = jsonObject.optInt("ret");
            message = jsonObject.optString("msg");

            // A missing or non-object data throws here; the catch leaves returnCode and message
            // set and every account field at its prior value.
            JSONObject data = jsonObject.getJSONObject("data");
            userName = data.optString("userName");
            openId = data.optString("openId");
            regType = data.optInt("regType");
            channelId = data.optInt("channelId");
            identityType = data.optInt("identityType");
            age = data.optInt("age");
            allowOnlineMinute = data.optInt("allowOnlineMinute");
            mobile = data.optString("mobile");
            // Unlike the other fields, this stays null when channelUserInfo is absent or not an
            // object.
            channelUserInfo = data.optJSONObject("channelUserInfo");

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    public int getAge() {
        return age;
    }

    public int getAllowOnlineMinute() {
        return allowOnlineMinute;
    }

    public int getChannelId() {
        return channelId;
    }

    public JSONObject getChannelUserInfo() {
        return channelUserInfo;
    }

    public int getIdentityType() {
        return identityType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMessage() {
        return message;
    }

    public String getOpenId() {
        return openId;
    }

    public int getRegType() {
        return regType;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getUserName() {
        return userName;
    }
}
