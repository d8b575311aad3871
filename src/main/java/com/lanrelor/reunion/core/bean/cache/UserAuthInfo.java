/*
 * Holds a signed-in user's identity, token, profile, real-name and adult flags, login details, and
 * payment and time counters, and writes them out as a JSON string through toJsonString. The
 * 17-argument constructor fixes most fields. Only mobile, identityFlag, adultFlag and age have
 * setters, so those are the values that can change afterwards. The four counters
 * dailyInfullAmount, monthInfullAmount, onlineTime and gameTime are assigned by neither
 * constructor here.
 */
package com.lanrelor.reunion.core.bean.cache;

import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAuthInfo {

    private int userId;

    private String openId;

    private String openToken;

    private String userName;

    private String nickName;

    private String mobile;

    /**
     * 用户是否实名
     */
    private int identityFlag;

    /**
     * 是否成年
     */
    private int adultFlag;

    private int age;

    /**
     * 是否设置了密码
     */
    private int pwdFlag;

    private int regType;

    private int loginType;

    /**
     * Held by reference: the constructor stores the caller's Date and getLastAuthDate returns that
     * same Date, so mutating it changes this object.
     */
    private Date lastAuthDate;

    private int authType;

    private JSONObject channelUserInfo;

    /**
     * cp用户的唯一标识
     */
    private int cpUserId;

    /**
     * 当日间接支付（充值）的金额
     */
    private int dailyInfullAmount;

    /**
     * 当月间接支付（充值）的金额
     */
    private int monthInfullAmount;

    /**
     * 登录时长
     */
    private int onlineTime;

    /**
     * 游戏时长
     */
    private int gameTime;

    /**
     * 实名类型
     */
    private int realNameType;

    public UserAuthInfo() {
    }

    /**
     * Assigns each argument to the same-named field without checks. Argument order matters because
     * many neighbouring parameters share the int type, for example identityFlag, adultFlag, age
     * and pwdFlag sit side by side.
     */
    public UserAuthInfo(int userId, String openId, String openToken, String userName, String nickName,
            String mobile, int identityFlag, int adultFlag, int age, int pwdFlag, int regType, int loginType,
            Date lastAuthDate, int authType, JSONObject channelUserInfo, int cpUserId, int realNameType) {

        this.userId = userId;
        this.openId = openId;
        this.openToken = openToken;
        this.userName = userName;
        this.nickName = nickName;
        this.mobile = mobile;
        this.identityFlag = identityFlag;
        this.adultFlag = adultFlag;
        this.age = age;
        this.pwdFlag = pwdFlag;
        this.regType = regType;
        this.loginType = loginType;
        this.lastAuthDate = lastAuthDate;
        this.authType = authType;
        this.channelUserInfo = channelUserInfo;
        this.cpUserId = cpUserId;
        this.realNameType = realNameType;
    }

    public int getAuthType() {
        return authType;
    }

    public int getCpUserId() {
        return cpUserId;
    }

    public int getUserId() {
        return userId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOpenToken() {
        return openToken;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * One of the four fields that can change after construction; toJsonString reflects the latest
     * value.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getIdentityFlag() {
        return identityFlag;
    }

    public void setIdentityFlag(int identityFlag) {
        this.identityFlag = identityFlag;
    }

    public int getAdultFlag() {
        return adultFlag;
    }

    public void setAdultFlag(int adultFlag) {
        this.adultFlag = adultFlag;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getPwdFlag() {
        return pwdFlag;
    }

    public int getLoginType() {
        return loginType;
    }

    public int getRegType() {
        return regType;
    }

    public Date getLastAuthDate() {
        return lastAuthDate;
    }

    public JSONObject getChannelUserInfo() {
        return channelUserInfo;
    }

    public int getDailyInfullAmount() {
        return dailyInfullAmount;
    }

    public int getMonthInfullAmount() {
        return monthInfullAmount;
    }

    public int getOnlineTime() {
        return onlineTime;
    }

    public int getGameTime() {
        return gameTime;
    }

    public int getRealNameType() {
        return realNameType;
    }

    /**
     * Builds a fresh JSONObject from every field on each call and returns its text, or an empty
     * string after logging if a put throws JSONException. JSONObject.put with a null value removes
     * the key, so null strings such as openId or mobile are left out of the output rather than
     * written as null.
     */
    public String toJsonString() {

        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("userId", userId);
            jsonObject.put("openId", openId);
            jsonObject.put("openToken", openToken);
            jsonObject.put("userName", userName);
            jsonObject.put("nickName", nickName);
            jsonObject.put("mobile", mobile);
            jsonObject.put("identityFlag", identityFlag);
            jsonObject.put("adultFlag", adultFlag);
            jsonObject.put("age", age);
            jsonObject.put("pwdFlag", pwdFlag);
            jsonObject.put("regType", regType);
            jsonObject.put("loginType", loginType);
            // Written as text in the pattern year-month-day hour:minute:second through
            // CommonUtil.dateToString, rather than as a millisecond number.
            jsonObject.put("lastAuthDate", CommonUtil.dateToString(lastAuthDate, "yyyy-MM-dd HH:mm:ss"));
            jsonObject.put("authType", authType);
            // A null channelUserInfo is dropped like other null values; a present one appears as a
            // nested object, not a string.
            jsonObject.put("channelUserInfo", channelUserInfo);
            jsonObject.put("cpUserId", cpUserId);

            jsonObject.put("dailyInfullAmount", dailyInfullAmount);
            jsonObject.put("monthInfullAmount", monthInfullAmount);
            jsonObject.put("onlineTime", onlineTime);
            jsonObject.put("gameTime", gameTime);
            jsonObject.put("realNameType", realNameType);

            return jsonObject.toString();
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        // Reached only after a JSONException, so callers receive an empty string there, not null.
        return "";
    }
}
