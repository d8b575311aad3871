/*
 * After super.parseJson, copies user identity, contact, type and channel values from the nested
 * data object into public fields, each with a getter. A null argument returns before the base
 * class runs.
 */
package com.xiaomi.gaia.hx.model;

import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.base.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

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
        if (jsonObject == null) {
            return;
        }

        super.parseJson(jsonObject);
        try {
            // The only call here that can throw; since the opt calls below do not, either every
            // field is assigned or, when data is missing or not an object, none is and the
            // exception is caught.
            JSONObject data = jsonObject.getJSONObject("data");

            // optInt gives 0 for an absent or non-numeric key, for every int field below.
            this.userId = data.optInt("userId");

            // optString gives a default string rather than null for an absent key, for every
            // String field below.
            this.openId = data.optString("openId");

            this.openToken = data.optString("openToken");

            this.userName = data.optString("userName");

            this.nickName = data.optString("nickName");

            this.mobile = data.optString("mobile");

            this.identityType = data.optInt("identityType");

            this.age = data.optInt("age");

            this.pwdFlag = data.optInt("pwdFlag");

            regType = data.optInt("regType");

            this.behaveType = data.optInt("behaveType");

            // optJSONObject gives null when channelUserInfo is absent or not an object.
            this.channelUserInfo = data.optJSONObject("channelUserInfo");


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
