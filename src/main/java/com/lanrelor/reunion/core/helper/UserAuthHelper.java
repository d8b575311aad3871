/*
 * Holds the logged-in user's auth info and a one-shot auth flag in static memory. The user counts
 * as logged in only while the cached info has a non-empty open id and open token;
 * clearUserAuthInfo drops both the info and the flag. The update methods change fields and then
 * rebuild the cache. getGaiaHistorySize counts past logins stored as a JSON array in ActivityUtil.
 */
package com.lanrelor.reunion.core.helper;

import android.text.TextUtils;

import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;
import com.lanrelor.reunion.core.constant.Constants;
import com.lanrelor.reunion.utils.ActivityUtil;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户登录辅助类
 */
public class UserAuthHelper {

    /**
     * Set by save, and reset to 0 when read through consumeAuthFlag or by clearUserAuthInfo.
     */
    private static int authFlag;
    private static UserAuthInfo cachedUserAuthInfo;

    public static void save(UserAuthInfo userAuthInfo, int authFlag){
        // A null userAuthInfo leaves both the cached info and the flag untouched.
        if(null == userAuthInfo){
            return;
        }
        UserAuthHelper.authFlag = authFlag;

        cacheUserAuthInfo(userAuthInfo);
    }

    private static void cacheUserAuthInfo(UserAuthInfo userAuthInfo) {
        // Builds a new UserAuthInfo from the given object's getters, so the cache is a separate
        // instance from the one passed in.
        cachedUserAuthInfo = new UserAuthInfo(userAuthInfo.getUserId(), userAuthInfo.getOpenId(), userAuthInfo.getOpenToken(), userAuthInfo.getUserName(),
                userAuthInfo.getNickName(), userAuthInfo.getMobile(), userAuthInfo.getIdentityFlag(), userAuthInfo.getAdultFlag(),
                userAuthInfo.getAge(), userAuthInfo.getPwdFlag(), userAuthInfo.getRegType(), userAuthInfo.getLoginType(),
                userAuthInfo.getLastAuthDate(), userAuthInfo.getAuthType(), userAuthInfo.getChannelUserInfo(), userAuthInfo.getCpUserId(),
                userAuthInfo.getRealNameType());
    }

    /**
     * Read-and-reset: after save(info, 2) the first call returns 2, and later calls return 0 until
     * the next save.
     */
    public static int consumeAuthFlag(){
        int currUserAuthFlag = authFlag;
        resetAuthFlag();
        return currUserAuthFlag;
    }

    private static void resetAuthFlag() {
        authFlag = 0;
    }

    public static UserAuthInfo getValidUserAuthInfo(){
        //校验数据有效性
        if(cachedUserAuthInfo == null ||
                TextUtils.isEmpty(cachedUserAuthInfo.getOpenId()) ||
                TextUtils.isEmpty(cachedUserAuthInfo.getOpenToken())){
            return null;
        }

        return cachedUserAuthInfo;
    }

    public static int getUserId(){
        if(null == getValidUserAuthInfo()){
            return 0;
        }
        // Reached only after the validity check, so cachedUserAuthInfo is non-null here; 0 means
        // there is no valid login.
        return cachedUserAuthInfo.getUserId();
    }

    public static String getUserName(){
        if(null == getValidUserAuthInfo()){
            return "";
        }
        return cachedUserAuthInfo.getUserName();
    }

    public static String getUserOpenId(){
        if(null == getValidUserAuthInfo()){
            return "";
        }
        return cachedUserAuthInfo.getOpenId();
    }

    public static boolean checkLogin(){
        // Applies the same validity rule as getValidUserAuthInfo, expressed as a boolean.
        return cachedUserAuthInfo != null &&
                !TextUtils.isEmpty(cachedUserAuthInfo.getOpenId()) &&
                !TextUtils.isEmpty(cachedUserAuthInfo.getOpenToken());
    }

    public static JSONObject getChannelUserInfo() {
        if(! checkLogin()){
            return null;
        }
        return cachedUserAuthInfo.getChannelUserInfo();
    }

    public static void clearUserAuthInfo(){
        cachedUserAuthInfo = null;
        resetAuthFlag();
    }

    public static void updateIdentityInfo(int adultFlag, int age) {
        // This needs only a non-null cache, not a valid login, so an entry that lacks an open
        // token can still be updated.
        if(cachedUserAuthInfo == null){
            ReunionLog.error("updateIdentityInfo fail, userAuthInfo is null!");
            return;
        }

        // The identity flag is always set to 1, whatever adult flag and age are passed.
        cachedUserAuthInfo.setIdentityFlag(1);
        cachedUserAuthInfo.setAdultFlag(adultFlag);
        cachedUserAuthInfo.setAge(age);
        // Rebuilds the cache from the mutated instance, which replaces the cached object with a
        // new one.
        cacheUserAuthInfo(cachedUserAuthInfo);
    }

    public static void updateMobile(String mobile) {
        if(cachedUserAuthInfo == null){
            ReunionLog.error("updateMobile fail, userAuthInfo is null!");
            return;
        }
        cachedUserAuthInfo.setMobile(mobile);
        cacheUserAuthInfo(cachedUserAuthInfo);
    }

    /**
     * Only the Gaia channel keeps this history. Any other channel logs an error and gets 0.
     */
    public static int getGaiaHistorySize(){
        if(AppInfoHelper.getChannelId() != Constants.GAIA_CHANNEL_ID){
            ReunionLog.error(String.format("getGaiaHistorySize fail, current channelId is not gaia, current channelId is : %d", AppInfoHelper.getChannelId()));
            return 0;
        }

        return countHistoryUserAuth();
    }

    private static int countHistoryUserAuth() {
        // Reads the stored "historyUserAuth" text with a null default; missing or blank text
        // counts as 0.
        String text = ActivityUtil.get("historyUserAuth", null);
        if (CommonUtil.isBlank(text)) {
            return 0;
        }

        int size = 0;
        try {
            // The count is the number of entries in the JSON array; text that does not parse as a
            // JSON array is logged and counts as 0.
            JSONArray currUserAuthArray = new JSONArray(text);
            size = currUserAuthArray.length();
        }catch (Exception e){
            ReunionLog.printStackTrace(e);
        }

        return size;

    }
}
