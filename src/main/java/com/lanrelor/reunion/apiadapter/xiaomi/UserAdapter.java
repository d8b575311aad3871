/*
 * Connects the Xiaomi game center SDK to the IUserAdapter contract. login hands off to
 * MiCommplatform.miLogin and turns each result code into one ChannelLoginListener callback,
 * reporting every outcome through OrionHelper. exitGame shows the Xiaomi exit flow on the UI
 * thread and maps its code to confirm or cancel. The remaining operations either answer at once
 * (logout succeeds, real-name verification is unsupported) or only log or do nothing. The adapter
 * keeps no state of its own, so calls do not depend on each other's order.
 */
package com.lanrelor.reunion.apiadapter.xiaomi;

import android.app.Activity;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.apiadapter.IUserAdapter;
import com.lanrelor.reunion.apiadapter.xiaomi.util.ChannelConstant;
import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.constant.RoleEvent;
import com.lanrelor.reunion.core.constant.ShareType;
import com.lanrelor.reunion.core.helper.OrionHelper;
import com.lanrelor.reunion.core.helper.UserExtraHelper;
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
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.view.dialog.PrivacyDialog;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.json.JSONObject;

public class UserAdapter implements IUserAdapter {

    /**
     * 处理渠道登录成功事件
     * @param accountInfo 渠道账号信息
     * @param channelLoginListener 渠道登录监听
     */
    private void handleChannelLoginSuccess(MiAccountInfo accountInfo, final ChannelLoginListener channelLoginListener) {
        // Builds the login payload with the keys from ChannelConstant, for example
        // {"uid":…,"session":…,"nikeName":…}. It reports success, then hands the channel id and
        // the JSON text to the listener. Any exception here, including a null accountInfo, takes
        // the catch path and becomes a LOGIN_FAIL callback, even though the log text says
        // JSONException.
        JSONObject accountJson = new JSONObject();

        try {
            accountJson.put(ChannelConstant.CHANNEL_UID_KEY, accountInfo.getUid());
            accountJson.put(ChannelConstant.LOGIN_TOKEN_KEY, accountInfo.getSessionId());
            accountJson.put(ChannelConstant.CHANNEL_USER_NAME, accountInfo.getNikename());

            // 不在日志中输出session
            ReunionLog.debug(String.format("[channelSdk->login success, channel uid-%s]", accountInfo.getUid()));
            OrionHelper.reportChannelLoginSuccess(accountJson);
            // The listener gets the payload as a string, not as a JSONObject, so receivers must
            // parse it again.
            channelLoginListener.onSuccess(ReunionSDK.getChannelId(), accountJson.toString());
        } catch (Exception e) {
            ReunionLog.error(String.format("[channelSdk->login JSONException, msg-%s]", e.getMessage()));
            OrionHelper.reportChannelLoginFail(0, String.format("channel user login JSONException, msg-%s", e.getMessage()), null);
            channelLoginListener.onFailed(ChannelConstant.LOGIN_FAIL, e.getMessage());
        }
    }

    /**
     * The "call SDK" report goes out before miLogin, so on the analytics side it always comes
     * before the success or failure report for the same attempt.
     */
    @Override
    public void login(final Activity activity, final ChannelLoginListener channelLoginListener) {
        ReunionLog.debug("[channelSdk->login]");

        // This try only covers the synchronous call to miLogin. Exceptions thrown later inside
        // finishLoginProcess are not caught here.
        try {
            // 上报日志
            OrionHelper.reportChannelLoginCallSdk(null);

            MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
                @Override
                public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                    // Code 0 is success and -12 is cancel. -18006 (a login already running) and
                    // any other code are failures, and the code is put into the message.
                    if (code == 0) {
                        handleChannelLoginSuccess(miAccountInfo, channelLoginListener);
                    } else if (code == -12) {
                        ReunionLog.debug(String.format("[channelSdk->login cancel, code-%s]", -12));
                        OrionHelper.reportChannelLoginFail(8, "user login cancel", null);
                        // LOGIN_CANCEL, not LOGIN_FAIL, lets the caller tell a player's
                        // cancellation apart from an error.
                        channelLoginListener.onFailed(ChannelConstant.LOGIN_CANCEL, "登录失败，玩家取消登录！");
                    } else if (code == -18006) {
                        ReunionLog.error(String.format("[channelSdk->login action executed, code-%s]", code));
                        OrionHelper.reportChannelLoginFail(0, String.format("user login executed, code-%s", code), null);
                        channelLoginListener.onFailed(ChannelConstant.LOGIN_FAIL, String.format("登录异常，请稍后重试(%s)！", code));
                    } else {
                        ReunionLog.error(String.format("[channelSdk->login fail, code-%s]", code));
                        OrionHelper.reportChannelLoginFail(0, String.format("user login fail, code-%s", code), null);
                        channelLoginListener.onFailed(ChannelConstant.LOGIN_FAIL, String.format("登录异常，请稍后重试(%s)！", code));
                    }
                }
            });
        } catch (Exception e) {
            ReunionLog.error(String.format("[channelSdk->login exception, msg-%s]", e.getMessage()));
            ReunionLog.printStackTrace(e);
            OrionHelper.reportChannelLoginFail(0, String.format("user login exception, msg-%s", e.getMessage()), null);
            // This fallback message has no code, because no SDK code exists when miLogin itself
            // throws.
            channelLoginListener.onFailed(ChannelConstant.LOGIN_FAIL, "登录异常，请稍后重试！");
        }
    }

    @Override
    public void getUserExtraInfo(Activity activity, ChannelUserExtraListener userExtraListener) {
        // The activity is not used; the extra user info comes entirely from UserExtraHelper.
        UserExtraHelper.getUserExtraInfo(userExtraListener);
    }

    @Override
    public void callFunction(Activity activity, FuncType funcType) {
        // do nothing...
    }

    /**
     * Logout is not supported by this channel but reports success right away, so the caller's
     * logout flow goes on. clearTokenFlag is ignored.
     */
    @Override
    public void logout(Activity activity, ReunionLogoutListener logoutListener, int clearTokenFlag) {
        ReunionLog.debug("[channelSdk->logout not support]");
        logoutListener.onSuccess();
    }

    @Override
    public void reportGameRoleInfo(final Activity activity, ReunionGameRoleListener gameRoleListener, RoleEvent event, String roleId, String roleName, int roleLevel, String serverId, String serverName, String stage, long roleEventTime, long fightingCapacity, int vipLevel) {
        // Role events are only logged; gameRoleListener is never called. A null event throws here
        // because getEventName is called on it.
        ReunionLog.debug(String.format("[channelSdk->reportGameRoleInfo not support, roleEventName-%s, roleId-%s, roleName-%s, serverId-%s, serverName-%s]",
                event.getEventName(), roleId, roleName, serverId, serverName));
    }

    /**
     * share, bindCpUser, resetPassword, bindMobile and randomLogin do nothing and never call their
     * listeners, so callers get no result from them.
     */
    @Override
    public void share(Activity activity, ReunionListener shareListener, ShareType shareType, JSONObject param) {
        // do nothing...
    }

    @Override
    public void bindCpUser(Activity activity, ReunionBindCpUserListener bindCpUserListener, final int cpUserId, final String cpUserToken, JSONObject expandData) {
        // do nothing...
    }

    @Override
    public void exitGame(final Activity activity, final ReunionExitGameListener reunionExitGameListener) {
        ReunionLog.debug("[channelSdk->exitGame]");

        try {
            // miAppExit is posted to the UI thread. The surrounding catch only covers posting the
            // Runnable, not failures inside run().
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
                        @Override
                        public void onExit(int code) {
                            // Only code 10001 counts as a confirmed exit; every other code is
                            // passed on as a cancel.
                            if (code == 10001) {
                                reunionExitGameListener.onConfirm();
                            } else {
                                reunionExitGameListener.onCancel();
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            ReunionLog.error(String.format("[channelSdk->exitGame exception, msg-%s]", e.getMessage()));
            ReunionLog.printStackTrace(e);
            reunionExitGameListener.onCancel();
        }
    }

    @Override
    public void privacy(Activity activity, ReunionPrivacyListener privacyListener) {
        ReunionLog.debug("[channelSdk->privacy]");
        // The dialog receives privacyListener and is responsible for reporting the player's
        // choice; this method returns as soon as it is shown.
        PrivacyDialog privacyDialog = new PrivacyDialog(activity, privacyListener);
        privacyDialog.show();
    }

    @Override
    public void verifyRealNameInfo(Activity activity, ReunionVerifyIdentityListener verifyIdentityListener) {
        // Answers immediately without any SDK call.
        verifyIdentityListener.onUnsupported();
    }

    @Override
    public void resetPassword(Activity activity, ReunionResetPasswordListener resetPasswordListener) {
        // do nothing...
    }

    @Override
    public void bindMobile(Activity activity, ReunionBindMobileListener bindMobileListener) {
        // do nothing..
    }

    @Override
    public void setLoginCpUserId(int cpUid) {
        // The cp user id is only logged; it is not stored or sent to the channel SDK.
        ReunionLog.debug(String.format("[channelSdk->setLoginCpUserId, cpUserId-%s]", cpUid));
    }

    @Override
    public void randomLogin(Activity activity, RandomLoginListener randomLoginListener) {
        // do nothing...
    }
}
