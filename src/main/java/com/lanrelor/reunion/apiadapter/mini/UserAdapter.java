/*
 * Provides the user operations for the mini channel. Most methods answer their listener at once
 * with success and empty data. Privacy and exit show dialogs, and extra user info is delegated to
 * UserExtraHelper. randomLogin is the only networked path. It sends a LoginRequest, turns the
 * returned UserInfo into a saved UserAuthInfo, registers the ids with GaiaOrion and reports
 * success. It then chains into quickAuth, which reads that saved auth info, sends a second request
 * and hands the returned auth code to the listener as JSON.
 */
package com.lanrelor.reunion.apiadapter.mini;

import android.app.Activity;

import com.lanrelor.orion.sdk.main.GaiaOrion;
import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.apiadapter.IUserAdapter;
import com.lanrelor.reunion.core.bean.cache.SdkConfig;
import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;
import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.constant.ResultCode;
import com.lanrelor.reunion.core.constant.RoleEvent;
import com.lanrelor.reunion.core.constant.ShareType;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.OrionHelper;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.lanrelor.reunion.core.helper.UserExtraHelper;
import com.lanrelor.reunion.core.listener.ApiCallback;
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
import com.lanrelor.reunion.base.ApiResponse;
import com.lanrelor.reunion.net.LoginRequest;
import com.lanrelor.reunion.net.RequestSender;
import com.lanrelor.reunion.params.LoginParams;
import com.lanrelor.reunion.params.QuickAuthParams;
import com.lanrelor.reunion.response.AuthCodeInfo;
import com.lanrelor.reunion.response.UserInfo;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.view.dialog.ExitGameDialog;
import com.lanrelor.reunion.view.dialog.PrivacyDialog;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAdapter implements IUserAdapter {

    @Override public void privacy(Activity activity, ReunionPrivacyListener listener) {
        new PrivacyDialog(activity, listener).show();
    }

    /**
     * Login makes no request: it reports success at once with the SDK's channel id and the literal
     * "{}" as the payload.
     */
    @Override public void login(Activity activity, ChannelLoginListener listener) {
        listener.onSuccess(ReunionSDK.getChannelId(), "{}");
    }

    /**
     * Logout always succeeds at once; clearTokenFlag is not read.
     */
    @Override public void logout(Activity activity, ReunionLogoutListener listener,
                                 int clearTokenFlag) {
        listener.onSuccess();
    }

    @Override public void exitGame(Activity activity, ReunionExitGameListener listener) {
        new ExitGameDialog(activity, listener).show();
    }

    @Override public void getUserExtraInfo(Activity activity, ChannelUserExtraListener listener) {
        UserExtraHelper.getUserExtraInfo(listener);
    }

    @Override public void verifyRealNameInfo(Activity activity, ReunionVerifyIdentityListener listener) {
        listener.onSuccess(new JSONObject());
    }

    @Override public void reportGameRoleInfo(Activity activity, ReunionGameRoleListener listener, RoleEvent event, String roleId, String roleName, int roleLevel, String serverId, String serverName, String stage, long roleEventTime, long fightingCapacity, int vipLevel) {
        listener.onSuccess();
    }

    /**
     * A two-stage login. The first request creates or fetches the user, and the listener is
     * answered only after the second (quickAuth) stage or by a first-stage failure.
     */
    @Override public void randomLogin(Activity activity, final RandomLoginListener loginListener) {
        LoginRequest request = new LoginRequest();
        LoginParams loginParams = new LoginParams();
        SdkConfig appInfo = AppInfoHelper.getAppInfo();
        // apcId is set only when cached app config exists; otherwise the request is sent without
        // it.
        if (appInfo != null) {
            loginParams.setApcId(appInfo.getApcId());
        }
        request.setRequest(loginParams);
        RequestSender.send(request, new ApiCallback() {
            @Override public void onSuccess(ApiResponse resp) {
                UserInfo userInfo = (UserInfo) resp;
                // Derived flags: bindMobile is 1 when the mobile is non-blank. isMiniCharge is 0
                // only when behaveType is 2. realNameStatus is 0 only for identityType 0, and
                // isAdult is 1 only for identityType 2. For example, identityType 1 gives
                // realNameStatus 1 and isAdult 0.
                int bindMobile = !CommonUtil.isBlank(userInfo.getMobile()) ? 1 : 0;
                int isMiniCharge = 2 == userInfo.getBehaveType() ? 0 : 1;
                int realNameStatus = userInfo.getIdentityType() == 0 ? 0 : 1;
                int isAdult = userInfo.getIdentityType() == 2 ? 1 : 0;
                // The literal 5 here matches the value passed to save and to both login reports,
                // so keep them in step. The timestamp is the moment the response was handled.
                UserAuthInfo userAuthInfo =
                    new UserAuthInfo(
                        userInfo.getUserId(), userInfo.getOpenId(),
                        userInfo.getOpenToken(), userInfo.getUserName(),
                        userInfo.getNickName(), userInfo.getMobile(),
                        realNameStatus, isAdult, userInfo.getAge(),
                        userInfo.getPwdFlag(), userInfo.getRegType(),
                        5,
                        new Date(), isMiniCharge,
                        userInfo.getChannelUserInfo(),
                        0,
                        0);
                // The save must happen before quickAuth, which reads this record back through
                // getValidUserAuthInfo.
                UserAuthHelper.save(userAuthInfo, 5);
                GaiaOrion.setPlatformUserId(userAuthInfo.getOpenId(), userAuthInfo.getUserId());
                OrionHelper
                    .reportLoginSuccess(5,
                        isMiniCharge,
                        -1,
                        bindMobile);

                // quickAuth is reached only from this success callback, so a failure of the first
                // request never triggers the second.
                quickAuth(loginListener);
            }

            // The first-stage failure is logged, reported with the same 5 and -1 values used on
            // success, and passed to the listener with the server's ret and message unchanged.
            @Override public void onFail(int ret, String message) {
                String msg =
                    String.format("thirdPartyLogin error! ret : %d, message : %s", ret, message);
                ReunionLog.error(msg);
                OrionHelper
                    .reportLoginFail(5,
                        -1, 0, msg);
                loginListener.onFailed(ret, message);
            }

            @Override public void onFinish() {

            }
        });


    }

    /**
     * If getValidUserAuthInfo returns null, this returns without sending a request or calling
     * either listener method.
     */
    private static void quickAuth(final RandomLoginListener randomLoginListener) {
        final UserAuthInfo authInfo = UserAuthHelper.getValidUserAuthInfo();
        if (authInfo == null) {
            return;
        }
        LoginRequest request = new LoginRequest();
        // consumeAuthFlag is called once per attempt. Its value is captured and reused for the
        // request params and for both the success and failure reports.
        final int loginType = UserAuthHelper.consumeAuthFlag();
        request.setRequest(new QuickAuthParams(loginType));
        RequestSender.send(request, new ApiCallback() {
            @Override public void onSuccess(ApiResponse resp) {
                AuthCodeInfo authCodeInfo = (AuthCodeInfo) resp;
                // The bind-mobile flag comes from the stored auth info, not from this response.
                int bindMobile = !CommonUtil.isBlank(authInfo.getMobile()) ? 1 : 0;
                OrionHelper.reportGameLoginSuccess(loginType, bindMobile);

                // The listener receives a JSON string with a single authCode key. If put throws,
                // the error is logged and the listener still receives the object as it stands.
                JSONObject data = new JSONObject();
                try {
                    data.put("authCode", authCodeInfo.getAuthCode());
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }
                randomLoginListener.onSuccess(data.toString());
            }

            // The failure is logged, reported with loginType, and passed to the listener with the
            // original ret and message.
            @Override public void onFail(int ret, String message) {
                String msg = String.format("[ret : %d, msg : %s]", ret, message);
                ReunionLog.error(msg);
                OrionHelper.reportGameLoginFail(loginType, 0, msg);
                if (ret == ResultCode.ACCOUNT_NEED_LOGIN.getCode()) {
                    randomLoginListener.onFailed(ret, message);
                } else {
                    randomLoginListener.onFailed(ret, message);
                }
            }

            @Override public void onFinish() {

            }
        });
    }

    /**
     * Succeeds at once with an empty JSON object; the cp user id, token and expandData are not
     * used.
     */
    @Override public void bindCpUser(Activity activity, ReunionBindCpUserListener listener,
                                     int cpUserId, String cpUserToken, JSONObject expandData) {
        listener.onSuccess(new JSONObject());
    }

    /**
     * Binding a mobile and resetting a password both make no request and succeed at once.
     */
    @Override public void bindMobile(Activity activity, ReunionBindMobileListener listener) {
        listener.onSuccess(new JSONObject());
    }

    @Override public void resetPassword(Activity activity, ReunionResetPasswordListener listener) {
        listener.onSuccess();
    }

    /**
     * Every share type, including null, ends in onSuccess; shareParams is not read.
     */
    @Override
    public void share(Activity activity, ReunionListener listener, ShareType shareType, JSONObject shareParams) {
        //分享接口先是直接返回成功
        if (ShareType.WORD == shareType || ShareType.IMAGE == shareType) {
        } else if (ShareType.URL == shareType) {
        }
        listener.onSuccess();
    }

    /**
     * No action is taken for any FuncType. The only effect is one error log entry, whose text is
     * the same whatever funcType is passed.
     */
    @Override
    public void callFunction(Activity activity, FuncType funcType) {
        ReunionLog.error(String.format("callFunction fail, mini渠道不支持特殊功能 : %s", "FuncType.REGISTER_ACCOUNT"));
        if (FuncType.FLOAT_VIEW == funcType) {
        } else if (FuncType.FLOAT_HIDE == funcType) {
        } else if (FuncType.OPEN_PERSONAL_CENTER == funcType) {
        } else if (FuncType.DEL_ACCOUNT == funcType) {
        } else if (FuncType.REGISTER_ACCOUNT == funcType) {
        } else if (FuncType.INIT_ATTACH_BASE_CONTEXT == funcType) {
        }
    }

    /**
     * The cp user id is ignored on this channel.
     */
    @Override public void setLoginCpUserId(int cpUserId) {
    }
}
