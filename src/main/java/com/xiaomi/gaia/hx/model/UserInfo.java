package com.xiaomi.gaia.hx.model;

import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.base.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public fields are filled by parseJson from the response's "data" object.
 */
public class UserInfo extends ApiResponse {
    public int userId;
    public String openId;
    public String openToken;
    public int identityType;
    public int age;
    public String userName;
    public String nickName;
    public String mobile;
    public int pwdFlag;
    public int regType;
    public int behaveType;
    public JSONObject channelUserInfo;

    @Override
    public void parseJson(JSONObject jsonObject) {
        // Null input leaves every field at its default and skips the base parser.
        if (jsonObject == null) {
            return;
        }

        super.parseJson(jsonObject);
        try {
            // getJSONObject throws when "data" is missing or not an object. The catch logs it, and
            // no field below is set.
            JSONObject jsonObject1 = jsonObject.getJSONObject("data");

            this.userId = jsonObject1.optInt("userId");

            this.openId = jsonObject1.optString("openId");

            this.openToken = jsonObject1.optString("openToken");

            this.userName = jsonObject1.optString("userName");

            this.nickName = jsonObject1.optString("nickName");

            this.mobile = jsonObject1.optString("mobile");

            // Integer fields read as 0 when the key is absent or the value is not numeric.
            this.identityType = jsonObject1.optInt("identityType");

            this.age = jsonObject1.optInt("age");

            this.pwdFlag = jsonObject1.optInt("pwdFlag");

            regType = jsonObject1.optInt("regType");

            this.behaveType = jsonObject1.optInt("behaveType");

            // Kept as raw JSON; null if the key is absent or the value is not an object.
            this.channelUserInfo = jsonObject1.optJSONObject("channelUserInfo");


        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
    }

    public int getAge() {
        return age;
    }

    public int getBehaveType() {
        return behaveType;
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

    public String getNickName() {
        return nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOpenToken() {
        return openToken;
    }

    public int getPwdFlag() {
        return pwdFlag;
    }

    public int getRegType() {
        return regType;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
