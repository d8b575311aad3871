/*
 * Drives account login against the server. A channel login request turns channel data into a saved
 * UserAuthInfo, and quickAuth then exchanges the saved login for an auth code for the game.
 * thirdChannelAuth stops after saving and hands the UserAuthInfo to its listener. thirdPartyLogin
 * goes straight on into quickAuth, so its listener gets the auth code JSON instead. Each step
 * reports success or failure through OrionHelper before calling the listener, and two static flags
 * hold login-time settings for other code to read.
 */
package com.lanrelor.reunion.core.helper;

import com.lanrelor.orion.sdk.main.GaiaOrion;
import com.lanrelor.reunion.core.bean.cache.SdkConfig;
import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;
import com.lanrelor.reunion.core.constant.ResultCode;
import com.lanrelor.reunion.core.listener.ApiCallback;
import com.lanrelor.reunion.core.listener.ChannelAuthListener;
import com.lanrelor.reunion.core.listener.ReunionLoginListener;
import com.lanrelor.reunion.base.ApiResponse;
import com.lanrelor.reunion.net.LoginRequest;
import com.lanrelor.reunion.net.RequestSender;
import com.lanrelor.reunion.params.LoginParams;
import com.lanrelor.reunion.params.QuickAuthParams;
import com.lanrelor.reunion.response.AuthCodeInfo;
import com.lanrelor.reunion.response.UserInfo;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelper {
    /**
     * False until setShowChildAddictNotice changes it.
     */
    private static boolean showChildAddictNotice;
    /**
     * Starts true and can only be turned off; nothing in this class sets it back to true.
     */
    private static boolean verifyIdAtLogin = true;

    public static boolean isShowChildAddictNotice() {
        return showChildAddictNotice;
    }

    public static void setShowChildAddictNotice(boolean showNotice) {
        LoginHelper.showChildAddictNotice = showNotice;
    }

    public static void disableVerifyIdAtLogin() {
        LoginHelper.verifyIdAtLogin = false;
    }

    public static boolean checkVerifyIdAtLogin() {
        return verifyIdAtLogin;
    }

    /**
     * 渠道登录
     */
    public static void thirdChannelAuth(JSONObject jsonObject, final ChannelAuthListener listener) {
        LoginRequest request = new LoginRequest();
        LoginParams params = new LoginParams();
        params.setChannelData(jsonObject);
        SdkConfig appInfo = AppInfoHelper.getAppInfo();
        // The apcId is added only when AppInfoHelper has a config loaded; otherwise the request
        // carries the channel data alone.
        if (appInfo != null) params.setApcId(appInfo.getApcId());
        request.setRequest(params);

        RequestSender.send(request, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // The cast relies on the response to a LoginRequest with LoginParams being a
                // UserInfo.
                UserInfo userInfo = (UserInfo) apiResponse;
                boolean bindMobile = !CommonUtil.isBlank(userInfo.getMobile());
                // behaveType 2 maps to 0 and any other value to 1. identityType 0 gives isAdult 0;
                // 1 gives isAdult 1 and isAdultUpdate 0; 2 sets both to 1.
                int isOldUser = 2 == userInfo.getBehaveType() ? 0 : 1;
                boolean isAdult = userInfo.getIdentityType() != 0;
                boolean isAdultUpdate = userInfo.getIdentityType() == 2;

                // The constant 5 here is passed again to UserAuthHelper.save and
                // reportLoginSuccess, so the three values must stay in step; new Date() stamps the
                // record with the current time.
                UserAuthInfo authInfo = new UserAuthInfo(userInfo.getUserId(),
                        userInfo.getOpenId(),
                        userInfo.getOpenToken(),
                        userInfo.getUserName(),
                        userInfo.getNickName(),
                        userInfo.getMobile(),
                        isAdult ? 1 : 0,
                        isAdultUpdate ? 1 : 0,
                        userInfo.getAge(),
                        userInfo.getPwdFlag(),
                        userInfo.getRegType(),
                        5,
                        new Date(),
                        isOldUser,
                        userInfo.getChannelUserInfo(),
                        0,
                        0);
                UserAuthHelper.save(authInfo, 5);
                // Links the open id and user id in GaiaOrion before the success reports below.
                GaiaOrion.setPlatformUserId(authInfo.getOpenId(), authInfo.getUserId());

                // 上报第三方登录成功埋点
                OrionHelper.reportChannelLoginSubmitAuthCodeSuccess();
                // Both auth-code steps are reported as successful because the server accepted the
                // channel data.
                OrionHelper.reportChannelLoginAuthCodeVerifySuccess();
                OrionHelper.reportLoginSuccess(5, isOldUser, -1, bindMobile ? 1 : 0);

                // Only this path gives the listener the UserAuthInfo itself; no auth code is
                // requested.
                listener.onSuccess(authInfo);
            }

            @Override
            public void onFail(int code, String message) {
                String tipMsg = String.format("thirdPartyLogin error! ret : %d, message : %s", code, message);
                ReunionLog.error(tipMsg);

                // REQUEST_ERROR is reported as the auth code failing to submit. Any other code is
                // reported as a successful submit followed by a failed verification, so two events
                // go out.
                if (ResultCode.REQUEST_ERROR.getCode() == code) {
                    // 上报第三方登录失败埋点
                    OrionHelper.reportChannelLoginSubmitAuthCodeFail(0, tipMsg);
                } else {
                    // 上报授权码提交成功埋点
                    OrionHelper.reportChannelLoginSubmitAuthCodeSuccess();

                    // 上报第三方登录失败埋点
                    OrionHelper.reportChannelLoginAuthCodeVerifyFail(0, tipMsg);
                }

                // The overall login failure is reported for every error code, after the
                // step-specific events.
                OrionHelper.reportLoginFail(5, -1, 0, tipMsg);
                listener.onFailed(code, message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 第三方登录接口
     */
    public static void thirdPartyLogin(JSONObject jsonObject, final ReunionLoginListener listener) {
        // Builds the same request as thirdChannelAuth; only the success path differs.
        LoginRequest request = new LoginRequest();
        LoginParams params = new LoginParams();
        params.setChannelData(jsonObject);
        SdkConfig appInfo = AppInfoHelper.getAppInfo();
        if (appInfo != null) params.setApcId(appInfo.getApcId());
        request.setRequest(params);

        RequestSender.send(request, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                UserInfo userInfo = (UserInfo) apiResponse;
                boolean bindMobile = !CommonUtil.isBlank(userInfo.getMobile());
                int isOldUser = 2 == userInfo.getBehaveType() ? 0 : 1;
                boolean isAdult = userInfo.getIdentityType() != 0;
                boolean isAdultUpdate = userInfo.getIdentityType() == 2;

                UserAuthInfo authInfo = new UserAuthInfo(userInfo.getUserId(),
                        userInfo.getOpenId(),
                        userInfo.getOpenToken(),
                        userInfo.getUserName(),
                        userInfo.getNickName(),
                        userInfo.getMobile(),
                        isAdult ? 1 : 0,
                        isAdultUpdate ? 1 : 0,
                        userInfo.getAge(),
                        userInfo.getPwdFlag(),
                        userInfo.getRegType(),
                        5,
                        new Date(),
                        isOldUser,
                        userInfo.getChannelUserInfo(),
                        0,
                        0);
                // The record is saved before quickAuth runs, since quickAuth reads the login back
                // through UserAuthHelper.getValidUserAuthInfo.
                UserAuthHelper.save(authInfo, 5);
                GaiaOrion.setPlatformUserId(authInfo.getOpenId(), authInfo.getUserId());

                // 上报第三方登录成功埋点
                OrionHelper.reportChannelLoginSubmitAuthCodeSuccess();
                OrionHelper.reportChannelLoginAuthCodeVerifySuccess();
                OrionHelper.reportLoginSuccess(5, isOldUser, -1, bindMobile ? 1 : 0);

                // The listener is not called here; quickAuth delivers either the auth code or its
                // own failure.
                quickAuth(listener);
            }

            @Override
            public void onFail(int code, String message) {
                String tipMsg = String.format("thirdPartyLogin error! ret : %d, message : %s", code, message);
                ReunionLog.error(tipMsg);

                if (ResultCode.REQUEST_ERROR.getCode() == code) {
                    // 上报第三方登录失败埋点
                    OrionHelper.reportChannelLoginSubmitAuthCodeFail(0, tipMsg);
                } else {
                    // 上报授权码提交成功埋点
                    OrionHelper.reportChannelLoginSubmitAuthCodeSuccess();

                    // 上报第三方登录失败埋点
                    OrionHelper.reportChannelLoginAuthCodeVerifyFail(0, tipMsg);
                }

                OrionHelper.reportLoginFail(5, -1, 0, tipMsg);
                // On this path quickAuth never runs, so the listener sees the channel login error
                // code directly.
                listener.onFailed(code, message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 快速认证
     */
    public static void quickAuth(final ReunionLoginListener listener) {
        // When no usable saved login exists, the listener fails at once with REQUEST_ERROR and no
        // request is sent.
        final UserAuthInfo authInfo = UserAuthHelper.getValidUserAuthInfo();
        if (authInfo == null) {
            ReunionLog.error("quickAuth fail, authInfo is null!");
            listener.onFailed(ResultCode.REQUEST_ERROR.getCode(), ResultCode.REQUEST_ERROR.getMessage());
            return;
        }

        LoginRequest request = new LoginRequest();
        // Called once and the value captured, so the request and the success or failure report all
        // use the same flag.
        final int authFlag = UserAuthHelper.consumeAuthFlag();
        request.setRequest(new QuickAuthParams(authFlag));

        RequestSender.send(request, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // The cast relies on the quick auth response being an AuthCodeInfo.
                AuthCodeInfo authCodeInfo = (AuthCodeInfo) apiResponse;

                // 上报游戏登录成功埋点
                boolean bindMobile = !CommonUtil.isBlank(authInfo.getMobile());
                // Mobile binding is judged from the auth info read before the request, not from
                // the response.
                OrionHelper.reportGameLoginSuccess(authFlag, bindMobile ? 1 : 0);

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("authCode", authCodeInfo.getAuthCode());
                    // The openId comes from UserAuthHelper, not from authInfo; if a put throws,
                    // the partly filled object is still passed on.
                    jsonObject.put("openId", UserAuthHelper.getUserOpenId());
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }
                listener.onSuccess(jsonObject);
            }

            @Override
            public void onFail(int code, String message) {
                // For example, code 1001 with message "expired" gives "[ret : 1001, msg :
                // expired]".
                String tipMsg = String.format("[ret : %d, msg : %s]", code, message);
                ReunionLog.error(tipMsg);

                // 上报游戏登录失败埋点
                OrionHelper.reportGameLoginFail(authFlag, 0, tipMsg);

                if (code == ResultCode.ACCOUNT_NEED_LOGIN.getCode()) {
                    listener.onFailed(code, message);
                } else {
                    listener.onFailed(code, message);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
