/*
 * Connects the game's SDKBase flow to ReunionSDK, covering privacy consent, SDK start-up, channel
 * login with account switching, checkout payment, event reporting, lifecycle forwarding and policy
 * web pages. The expected order is doBeforeCheckPermission, which runs the privacy checks, then
 * onPermissionReqFinish, which starts initialisation. After that, loginInner runs only once the
 * stored init promise settles. The fields _isSDKInit, _openId, waitSwitchAccount and
 * switchAuthInfo are shared by the listeners and the login, logout and exit paths. Most results go
 * back to the game through the base-class callbacks such as onLoginSucc, onPayError and doExit.
 */
package com.mirarix.ydxz.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lanrelor.orion.sdk.main.GaiaDeviceUtil;
import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.config.ReunionConfig;
import com.lanrelor.reunion.core.constant.AddictLimitType;
import com.lanrelor.reunion.core.constant.PlayerState;
import com.lanrelor.reunion.core.listener.CheckPrivacyListener;
import com.lanrelor.reunion.core.listener.ReunionCommonListener;
import com.lanrelor.reunion.core.listener.ReunionExitGameListener;
import com.lanrelor.reunion.core.listener.ReunionGameQuitListener;
import com.lanrelor.reunion.core.listener.ReunionLoginListener;
import com.lanrelor.reunion.core.listener.ReunionOrderListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.core.listener.ReunionSwitchAccountListener;
import com.lanrelor.reunion.core.listener.ReunionWebViewListener;
import com.lorretec.ddxy.AppConfig;
import com.lorretec.ddxy.Promise;
import com.lorretec.ddxy.sdk.SDKBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the Reunion channel, built on SDKBase; every ReunionSDK call takes mActivity from
 * the base class.
 */
public class SDKBOKE extends SDKBase {
    protected static final String TAG = "SDKBOKE";

    /**
     * Runs after the permission step and clears any leftover account-switch state. Init is created
     * at most once, so a second call reuses the existing promise instead of calling
     * ReunionSDK.init again.
     */
    @Override
    public void onPermissionReqFinish() {
        Log.i(TAG, "onPermissionReqFinish: ");
        switchAuthInfo = null;
        waitSwitchAccount = false;

        if (_initPromise == null) {
            _initPromise = doSDKInit();
        }
    }

    /**
     * Login result that arrived during an account switch, held until the game next calls
     * loginInner, where doLogin replays it.
     */
    private JSONObject switchAuthInfo = null;
    /**
     * True from the moment the SDK asks to switch accounts until a login result or a doLogin call
     * consumes it.
     */
    private boolean waitSwitchAccount = false;

    /**
     * Single login listener shared by direct logins and account switches; waitSwitchAccount
     * decides whether a result is forwarded now or deferred.
     */
    private ReunionLoginListener reunionLoginListener = new ReunionLoginListener(){

        @Override
        public void onSuccess(JSONObject res) {
            Log.i(TAG, "onSuccess: ");
            // During a switch the result is only stored, so the game is not logged in while it is
            // still tearing down the old session.
            if(waitSwitchAccount) {
                Log.i(TAG, "onSuccess: 1");
                waitSwitchAccount = false;
                switchAuthInfo = res;
            } else {
                // A normal login passes the SDK's openId plus an extra object holding appId,
                // authCode and the test flag to onLoginSucc, presumably for server-side
                // verification.
                String code = res.optString("authCode");
                _openId = res.optString("openId");
                com.alibaba.fastjson.JSONObject ext = new com.alibaba.fastjson.JSONObject();
                String appId = ReunionSDK.getAppId();
                ext.put("appId", appId);
                ext.put("code", code);
                ext.put("isTest", AppConfig.isTestEnv());
                onLoginSucc(_openId, "", ext);
                Log.i(TAG, "onSuccess: 2");
                // The game-start report is sent only for a forwarded login, so a deferred switch
                // result reports it later, when doLogin replays it.
                ReunionSDK.reportGameStart(mActivity, System.currentTimeMillis(), null);
            }

        }
        @Override
        public void onFailed(int code, String msg) {
            Log.i(TAG, "onFailed: ");
            // A failure during a switch just clears the flag without calling onLoginError, so the
            // game sees no error and can log in again.
            if(waitSwitchAccount) {
                Log.i(TAG, "onFailed: 1");
                waitSwitchAccount = false;
            } else {
                Log.i(TAG, "onFailed: 2 ====== " + msg);
                onLoginError(msg);
            }
        }

        // An anti-addiction limit at login goes straight to logout rather than reporting a login
        // error.
        @Override
        public void onAddictLimit(AddictLimitType addictLimitType) {
            Log.i(TAG, "onAddictLimit: ");
            doLogout();
        }
    };

    /**
     * Channel openId from the last forwarded login, reused by the login and register reports in
     * onGameEvent.
     */
    private String _openId;
    /**
     * Set only by the init-finish callback; exit and logout skip their ReunionSDK reports until it
     * is true.
     */
    private boolean _isSDKInit = false;
    private Promise _initPromise = null;
    /**
     * Registers the init-finish listener before calling ReunionSDK.init so that the finish
     * callback cannot be missed. The promise resolves with false once init finishes and has no
     * reject path.
     */
    private Promise doSDKInit(){
        Log.i(TAG, "doSDKInit: ");
        return new Promise(( resolve, reject )->{
            ReunionSDK.setSdkInitListener(new ReunionCommonListener() {
                @Override
                public void onFinish() {
                    _isSDKInit = true;
                    resolve.accept(false);
                }

            });

            // Debug and log modes are both 1 in the test environment and 0 otherwise.
            boolean isTest = AppConfig.isTestEnv();
            //初始化配置
            ReunionConfig config = new ReunionConfig.builder()
                    .initDebugMode(isTest ? 1 : 0)
                    .initLogMode(isTest ? 1 : 0)
                    .build();
            //SDK初始化
            ReunionSDK.init(mActivity, config);

            // On an account switch the flag is set before doLogout, so a login result that arrives
            // afterwards is routed into switchAuthInfo. callback.onQuit then tells the SDK that
            // the old session is closed.
            ReunionSDK.setSwitchAccountListener(new ReunionSwitchAccountListener() {
                @Override
                public void onSwitch(ReunionGameQuitListener callback) {
                    waitSwitchAccount = true;
                    doLogout();
                    callback.onQuit();
                }
            });

            ReunionSDK.setReunionOrderListener(new ReunionOrderListener() {
                @Override
                public void onReplaceOrder(String oldOrderId, JSONObject curOrderInfo) {
                    String newOrderId = curOrderInfo.optString("platformOrderNo");
                }
            });
        });
    }

    /**
     * Shows the channel's own privacy dialog. Agreeing resolves the promise, while refusing exits
     * the app and leaves the promise unsettled.
     */
    private Promise doSDKOpenChannelPrivacy(){
        Log.i(TAG, "doSDKOpenChannelPrivacy: ");
        return new Promise(( resolve, reject )->{
            ReunionPrivacyListener reunionPrivacyListener = new ReunionPrivacyListener() {
                @Override
                public void onAgree() {
                    resolve.accept(null);
                }

                @Override
                public void onRefuse() {
                    doExit();
                }
            };

            ReunionSDK.openChannelPrivacy(mActivity, reunionPrivacyListener);
        });
    }

    /**
     * Chains the two consent steps, so the channel privacy dialog appears only after the general
     * privacy check resolves.
     */
    @Override
    public Promise doBeforeCheckPermission(){
        Log.i(TAG, "doBeforeCheckPermission: ");
        return doSDKCheckPrivacy().Then(res-> {
            return doSDKOpenChannelPrivacy();
        });
    }

    /**
     * Resolves both when consent was given earlier (hasAgreed) and when the user agrees now;
     * refusal exits without settling.
     */
    private Promise doSDKCheckPrivacy(){
        Log.i(TAG, "doSDKCheckPrivacy: ");
        return new Promise(( resolve, reject )->{
            ReunionSDK.checkPrivacy(mActivity, new CheckPrivacyListener() {
                @Override
                public void hasAgreed() {
                    resolve.accept(null);
                }

                @Override
                public void onAgree() {
                    resolve.accept(null);
                }

                @Override
                public void onRefuse() {
                    doExit();
                }
            });
        });
    }


    /**
     * The exit report is sent only after init finished, since ReunionSDK may not be ready before
     * then; the base exit runs in every case.
     */
    @Override
    public void doExit(){
        if(_isSDKInit) {
            //应用退出上报
            ReunionSDK.reportEventAppExit(System.currentTimeMillis(), null);
        }
        super.doExit();
    }

    /**
     * Forwards creation to ReunionSDK and turns on the anti-addiction notice. Unlike the other
     * lifecycle hooks, this one does not call super.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //SDK生命周期初始化
        ReunionSDK.onCreate(mActivity);
        //开启防沉迷提示
        ReunionSDK.setShowChildAddictNotice();
    }

    /**
     * Waits on the promise created in onPermissionReqFinish, so a login requested before init
     * finishes runs only once the SDK is ready.
     */
    @Override
    protected void loginInner(int nLoginType) {
        Log.i(TAG, "loginInner: ");
        _initPromise.Then(res->{
            doLogin();
            return null;
        });

    }

    /**
     * Chooses among three paths: drop the request, replay a stored switch result, or start a fresh
     * channel login.
     */
    private void doLogin(){
        Log.i(TAG, "doLogin: ");
        // Still waiting on a switch, so this call only consumes the flag; the pending result then
        // goes straight to onLoginSucc when it arrives.
        if(waitSwitchAccount) {
            Log.i(TAG, "doLogin: 1");
            waitSwitchAccount = false;
        } else if(switchAuthInfo != null) {
            Log.i(TAG, "doLogin: 2");
            reunionLoginListener.onSuccess(switchAuthInfo);
            switchAuthInfo = null;
        } else {
            Log.i(TAG, "doLogin: 3");
            //渠道登陆
            ReunionSDK.login(mActivity, reunionLoginListener);
        }
    }

    /**
     * Sends the game-end report when init has finished, then runs the base logout; the switch
     * handler and the addiction limit both reach this path too.
     */
    @Override
    public void doLogout() {
        Log.i(TAG, "doLogout: ");
        if(_isSDKInit) {
            //登出上报
            ReunionSDK.reportGameEnd(mActivity, System.currentTimeMillis(), null);
        }
        super.doLogout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ReunionSDK.onActivityResult(mActivity, requestCode, resultCode, data);
    }

    /**
     * Returns appId and channelId at once in an already-resolved promise, so the server can build
     * the order; payType and the product arguments are not used.
     */
    @Override
    public Promise getPrepayParam(int payType, String productID, String productName) {
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();

        String appId = ReunionSDK.getAppId();
        int channelId = ReunionSDK.getChannelId();
        params.put("appId", appId);
        params.put("channelId", channelId);
        Log.i(TAG, "getPrepayParam: appId ===== " + appId);
        Log.i(TAG, "getPrepayParam: channelId ===== " + channelId);
        return Promise.Resolve(params);
    }

    /**
     * Reads amount, goodsId, subject and desc from orderInfo and notifyUrl from serverExtra, then
     * opens the channel checkout for the server's orderId.
     */
    @Override
    protected void payInner(int payType, String cpOrderId, String orderId, com.alibaba.fastjson.JSONObject serverExtra, com.alibaba.fastjson.JSONObject orderInfo) {
        Log.i(TAG, "payInner: ");
        int amount = orderInfo.getInteger("amount");
        String productId = orderInfo.getString("goodsId");
        String productName = orderInfo.getString("subject");
        String productDesc = orderInfo.getString("desc");
        String notifyUrl = serverExtra.getString("notifyUrl");
        // The order amount is multiplied by 100 before it is passed to pay, so an amount of 6
        // becomes 600.
        amount =  amount * 100;
        Log.i(TAG, "payInner: amount ===== " + amount);
        Log.i(TAG, "payInner: productId ===== " + productId);
        Log.i(TAG, "payInner: productName ===== " + productName);
        Log.i(TAG, "payInner: productDesc ===== " + productDesc);
        Log.i(TAG, "payInner: notifyUrl ===== " + notifyUrl);
        Log.i(TAG, "payInner: returnUrl ===== " + notifyUrl);
        // Maps every checkout outcome onto the base callbacks. A pending result becomes
        // onPayUnknown, while cancel and an addiction limit both become onPayError with an empty
        // message.
        ReunionPayListener listener = new ReunionPayListener() {

            @Override
            public void onSuccess() {
                Log.i(TAG, "ReunionPayListener: succeed");
                onPaySucc();
            }

            @Override
            public void onDealing() {
                Log.i(TAG, "ReunionPayListener: dealing");
                onPayUnknown();
            }

            @Override
            public void onError(String error) {
                Log.i(TAG, "ReunionPayListener: error " + error);
                onPayError(error);
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "ReunionPayListener: cancel ");
                onPayError("");
            }

            @Override
            public void onAddictLimit(AddictLimitType addictLimitType) {
                onPayError("");
            }

        };


        //调用收银台支付
        ReunionSDK.pay(
                mActivity,
                listener,
                orderId,
                amount,
                productId,
                productName,
                "其他",
                productDesc,
                null,
                null,
                notifyUrl,
                notifyUrl,
                null,
                1
        );

    }


    /**
     * Opens the channel exit dialog and exits only on confirm; cancelling does nothing.
     */
    @Override
    public Promise onAskExit() {
        ReunionSDK.exitGame(mActivity, new ReunionExitGameListener() {
            @Override
            public void onConfirm() {
                doExit();
            }

            @Override
            public void onCancel() {
            }
        });
        // Resolves true right away, before the user answers the dialog, so the answer arrives only
        // through doExit.
        return Promise.Resolve(true);
    }

    /**
     * The agent id is the channel's cpChannelId, not the channelId sent in the prepay parameters.
     */
    @Override
    public int agentID() {
        //cpChannelId 渠道
        return ReunionSDK.getCpChannelId();
    }

    /**
     * Resolves with the OAID field of the device's MSA identifier info, or with an empty string
     * when that info is empty or is not valid JSON.
     */
    @Override
    public Promise getMac() {
        return new Promise((resolve, reject) -> {
            // The MSA lookup is synchronous, so it runs on a new thread to keep the UI thread
            // free.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    String msaIdInfo = GaiaDeviceUtil.getMsaIdInfoSync(mActivity);

                    // The promise is settled back on the UI thread, so its continuations run there
                    // as well.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(TextUtils.isEmpty(msaIdInfo)) {
                                resolve.accept("");
                                return;
                            }
                            try {
                                JSONObject msaIdInfoObj = new JSONObject(msaIdInfo);
                                String mac = msaIdInfoObj.optString("OAID", "");
                                resolve.accept(mac);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                resolve.accept("");
                            }
                        }
                    });

                }
            }).start();
        });
    }

    /**
     * Turns game events into ReunionSDK reports. Any event type not listed is ignored, and each
     * case reads its fields directly from data.
     */
    @Override
    public void onGameEvent(String eventType, com.alibaba.fastjson.JSONObject data) {

        com.alibaba.fastjson.JSONObject sdkData = data.getJSONObject("playerData");
        if(sdkData == null) sdkData = new com.alibaba.fastjson.JSONObject();

        switch (eventType) {
            case EVENT_LOGIN: {
                // Login and register use the game userId together with the stored channel _openId;
                // login passes the current time for both of its timestamps.
                int uid = data.getInteger("userId");
                long regDate = data.getLong("regDate");
                ReunionSDK.reportEventLogin(uid, _openId, System.currentTimeMillis(), System.currentTimeMillis(), regDate, null);
                break;
            }
            case EVENT_REGIST: {
                int uid = data.getInteger("userId");
                long regDate = data.getLong("regDate");
                ReunionSDK.reportEventRegister(uid, _openId, regDate, null);
                break;
            }
            case EVENT_PAY: {
                com.alibaba.fastjson.JSONObject baseInfo = data.getJSONObject("baseInfo");
                String orderId = data.getString("orderID");
                String productId = baseInfo.getString("goodsId");
                String productName = baseInfo.getString("subject");
                // The price is scaled by 100 just like the pay amount, so a price of 30 is
                // reported as 300.
                int price = data.getIntValue("price") * 100;
                long purchaseTime = data.getLong("successTime");

                ReunionSDK.reportEventInfullSuccess(orderId, purchaseTime, productId, productName,
                        price, null, null);
                Log.i(TAG, "onGameEvent: ReunionSDK.reportEventInfullSuccess");
                break;
            }
            // Create-role, role-login and logout read the same role fields and pass null in the
            // same argument slot; they differ only in which report they call.
            case EVENT_CREATE_ROLE: {
                String roleId = data.getString("roleID");
                String rolename = data.getString("name");
                int roleLevel = data.getInteger("roleLevel");
                String serverid = data.getString("serverId");
                String servername = data.getString("serverName");
                long serverTime = data.getLong("serverTime");
                long battleForce = data.getLong("fight");
                int vipLevel = data.getInteger("vipLevel");
                ReunionSDK.reportEventCreateRole(mActivity, roleId, rolename, roleLevel, serverid, servername, null, serverTime, battleForce, vipLevel, null);
                break;
            }
            case EVENT_LOGIN_GAMESERVER: {
                String roleId = data.getString("roleID");
                String rolename = data.getString("name");
                int roleLevel = data.getInteger("roleLevel");
                String serverid = data.getString("serverId");
                String servername = data.getString("serverName");
                long serverTime = data.getLong("serverTime");
                long battleForce = data.getLong("fight");
                int vipLevel = data.getInteger("vipLevel");
                ReunionSDK.reportEventRoleLogin(mActivity, roleId, rolename, roleLevel, serverid, servername, null, serverTime, battleForce, vipLevel, null);
                break;
            }
            case EVENT_LOGOUT: {
                String roleId = data.getString("roleID");
                String rolename = data.getString("name");
                int roleLevel = data.getInteger("roleLevel");
                String serverid = data.getString("serverId");
                String servername = data.getString("serverName");
                long serverTime = data.getLong("serverTime");
                long battleForce = data.getLong("fight");
                int vipLevel = data.getInteger("vipLevel");
                ReunionSDK.reportEventRoleLogout(mActivity, roleId, rolename, roleLevel, serverid, servername, null, serverTime, battleForce, vipLevel, null);
                break;
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ReunionSDK.onDestroy(mActivity);
    }

    @Override
    public void onPause() {
        super.onPause();
        ReunionSDK.onPause(mActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        ReunionSDK.onResume(mActivity);
    }

    @Override
    public void onStart() {
        super.onStart();
        ReunionSDK.onStart(mActivity);
    }

    /**
     * Stop and restart always report the player as in the lobby, whatever screen the game is
     * showing.
     */
    @Override
    public void onStop() {
        super.onStop();
        ReunionSDK.onStop(mActivity, PlayerState.LOBBY, null);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        ReunionSDK.onRestart(mActivity, PlayerState.LOBBY, null);
    }


    /**
     * Opens a URL in the SDK web view. Success resolves true, going back resolves false and
     * failure rejects with null.
     */
    private Promise showWebViewByUrl(String url, JSONObject extras){

        return new Promise(( resolve, reject )->{
            ReunionWebViewListener reunionWebViewListener = new ReunionWebViewListener() {
                @Override
                public void onSuccess() {
                    resolve.accept(true);
                }

                @Override
                public void onBack(JSONObject extras) {
                    resolve.accept(false);
                }

                @Override
                public void onFailed(String msg) {
                    reject.accept(null);
                }
            };
            //打开H5外链网页
            ReunionSDK.openWebView(mActivity, url, reunionWebViewListener, extras);
        });
    }

    /**
     * Each policy page reads its URL from one key of the SDK privacy config; a missing key gives
     * an empty string from optString, and that is what gets opened.
     */
    @Override
    public Promise showPrivacy(com.alibaba.fastjson.JSONObject params) {

        JSONObject config = ReunionSDK.getPrivacyConfig();
        String url = config.optString("privacyPolicy");
        return showWebViewByUrl(url, null);
    }


    @Override
    public Promise showUserAgreement(com.alibaba.fastjson.JSONObject params) {

        JSONObject config = ReunionSDK.getPrivacyConfig();
        String url = config.optString("userAgreement");
        return showWebViewByUrl(url, null);
    }

    @Override
    public Promise showShareSdkUrl(com.alibaba.fastjson.JSONObject params) {
        JSONObject config = ReunionSDK.getPrivacyConfig();
        String url = config.optString("shareSdkUrl");
        return showWebViewByUrl(url, null);
    }


    @Override
    public Promise showChildProtectUrl(com.alibaba.fastjson.JSONObject params) {

        JSONObject config = ReunionSDK.getPrivacyConfig();
        String url = config.optString("childProtectUrl");
        return showWebViewByUrl(url, null);
    }
}
