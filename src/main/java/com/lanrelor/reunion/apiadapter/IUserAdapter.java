/*
 * Declares every account action a channel must support; all are void and report through their own
 * listener types, except callFunction and setLoginCpUserId, which take no listener.
 */
package com.lanrelor.reunion.apiadapter;

import android.app.Activity;

import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.constant.RoleEvent;
import com.lanrelor.reunion.core.constant.ShareType;
import com.lanrelor.reunion.core.listener.ChannelLoginListener;
import com.lanrelor.reunion.core.listener.ChannelUserExtraListener;
import com.lanrelor.reunion.core.listener.RandomLoginListener;
import com.lanrelor.reunion.core.listener.ReunionBindCpUserListener;
import com.lanrelor.reunion.core.listener.ReunionBindMobileListener;
import com.lanrelor.reunion.core.listener.ReunionExitGameListener;
import com.lanrelor.reunion.core.listener.ReunionGameRoleListener;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.core.listener.ReunionLogoutListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.core.listener.ReunionResetPasswordListener;
import com.lanrelor.reunion.core.listener.ReunionVerifyIdentityListener;

import org.json.JSONObject;

/**
 * Channel side of the account calls.
 */
public interface IUserAdapter {

    void login(Activity activity, ChannelLoginListener listener);

    void randomLogin(Activity activity, RandomLoginListener listener);

    void logout(Activity activity, ReunionLogoutListener listener, int clearTokenFlag);

    void exitGame(Activity activity, ReunionExitGameListener listener);

    void privacy(Activity activity, ReunionPrivacyListener listener);

    void getUserExtraInfo(Activity activity, ChannelUserExtraListener listener);

    void verifyRealNameInfo(Activity activity, ReunionVerifyIdentityListener listener);

    void bindMobile(Activity activity, ReunionBindMobileListener listener);

    void resetPassword(Activity activity, ReunionResetPasswordListener listener);

    /**
     * The cp user id is an int here, while role and server ids in reportGameRoleInfo are strings;
     * expandData carries extra fields as JSON.
     */
    void bindCpUser(Activity activity, ReunionBindCpUserListener listener, int cpUserId, String cpUserToken, JSONObject expandData);

    /**
     * shareParams carries the share's values as a JSONObject, and the result comes through the
     * generic ReunionListener rather than a dedicated one.
     */
    void share(Activity activity, ReunionListener listener, ShareType shareType, JSONObject shareParams);

    void callFunction(Activity activity, FuncType funcType);

    /**
     * The only setter here; it takes the same int cp user id as bindCpUser.
     */
    void setLoginCpUserId(int cpUserId);

    /**
     * Takes the role event plus a full snapshot of the role as separate values: ids, names and
     * stage as strings, levels as int, event time and fighting capacity as long.
     */
    void reportGameRoleInfo(Activity activity, ReunionGameRoleListener listener, RoleEvent event, String roleId, String roleName, int roleLevel,
                            String serverId, String serverName, String stage, long roleEventTime, long fightingCapacity, int vipLevel);
}
