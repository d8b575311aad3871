/*
 * Defines the SDK facade the app talks to: the subclass named in the app metadata is created
 * reflectively and served as a singleton. Login and pay become promises by saving the promise's
 * resolve function in a field and calling the subclass's loginInner or payInner. The promise
 * resolves when the subclass later reports onLoginSucc or onLoginError, or onPaySucc, onPayError,
 * onPayUnknown or onPayTimeout. Both flows only ever resolve, with a JSONObject whose iResult
 * carries the outcome. Optional features default to promises already resolved with null, false or
 * true.
 */
package com.lorretec.ddxy.sdk;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorretec.ddxy.AppConfig;
import com.lorretec.ddxy.Promise;
import com.lorretec.ddxy.main.R;

public abstract class SDKBase extends SDKCommon{
    private static SDKBase _instance;
    protected static final String TAG = "SDKBase";
    static {
        try {
            // Any failure leaves _instance null, so getInstance returns null and callers must
            // check for it. A missing class is only logged at debug level.
            String sdkImplName = AppConfig.getMetaData().getString("sdk_impl");
            _instance = (SDKBase) Class.forName(sdkImplName).newInstance();
        }
        catch (ClassNotFoundException e) {
            Log.d(TAG, "no sdk impl");
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "sdk impl create error !!!");
        }
    }
    public static SDKBase getInstance() {
        return _instance;
    }
    public View createSplash() {
        // Uses mActivity, which stays null until onCreateBase has been called.
        return LayoutInflater.from(mActivity).inflate(R.layout.splash, null);
    }
    public int agentID() {
        return AppConfig.agentID();
    }
    public Promise getMac() {
        return Promise.Resolve(Util.getMac(mActivity));
    }
    public Promise showRewardAd(int type) {
        return Promise.Resolve(null);
    }
    public Promise showPrivacy(JSONObject params) {
        return Promise.Resolve(null);
    }
    public Promise showUserAgreement(JSONObject params) {
        return Promise.Resolve(null);
    }
    public Promise showShareSdkUrl(JSONObject params) {
        return Promise.Resolve(null);
    }
    public Promise showChildProtectUrl(JSONObject params) {
        return Promise.Resolve(null);
    }
    public String firstName() {
        return AppConfig.firstName();
    }
    private static class SDKAuthReqData {
        public String openId;
        public String token;
        public JSONObject ext;
    };
    private static class SDKLoginCallBackData {
        public int iResult;
        public SDKAuthReqData reqData;
        public String strError;
    }
    //////////////////////////////////////////////////////////////////////////
    private Promise.IResFunc mloginCallback = null;
    /**
     * Each call overwrites mloginCallback, so if a second login starts before the first reports
     * back, the first promise never settles. loginInner runs inside the posted executor, not
     * during this call.
     */
    public final Promise login(final int iLoginSubType) {
        return new Promise(new Promise.IRun() {
            @Override
            public void run(Promise.IResFunc resolve, Promise.IResFunc reject) {
                mloginCallback = resolve;
                loginInner(iLoginSubType);
            }
        });
    }
    public final Promise relogin(final int iLoginSubType) {
        return new Promise(new Promise.IRun() {
            @Override
            public void run(Promise.IResFunc resolve, Promise.IResFunc reject) {
                mloginCallback = resolve;
                reloginInner(iLoginSubType);
            }
        });
    }
    protected void reloginInner(int iLoginSubType) {
        loginInner(iLoginSubType);
    }
    private void onLoginCallback(SDKLoginCallBackData data) {
        // Round-tripping through a JSON string means the promise resolves with a JSONObject built
        // from the data object's fields, not with the private class itself.
        String strJson = JSONObject.toJSONString(data);
        Log.d(TAG, "LoginCallback:" + strJson);
        if(mloginCallback != null) {
            // Cleared before resolving, so a duplicate report from the SDK is ignored.
            Promise.IResFunc func = mloginCallback;
            mloginCallback = null;
            func.accept(JSONObject.parseObject(strJson));
        }
    }
    protected void onLoginSucc(String openID, String token, JSONObject ext) {
        SDKLoginCallBackData data = new SDKLoginCallBackData();
        data.iResult = 0;
        data.reqData = new SDKAuthReqData();
        data.reqData.openId = openID;
        data.reqData.token = token;
        data.reqData.ext = ext;
        onLoginCallback(data);
    }
    protected void onLoginError(String strError) {
        SDKLoginCallBackData data = new SDKLoginCallBackData();
        // Errors resolve rather than reject. Callers tell them apart by iResult 1 and strError.
        data.iResult = 1;
        data.strError = strError;
        onLoginCallback(data);
    }

    public Promise onLogout() {
        return Promise.Resolve(false);
    }
    public void doLogout() {
        sendToJS("onLoginChangedFromSDK", null);
    }
    protected abstract void loginInner(int iLoginSubType);
    protected void onLoginChanged() {
        sendToJS("onLoginChangedFromSDK", null);
    }
    public boolean hasWXLogin() {
        return false;
    }
    public boolean hasVisitorLogin () {
        return false;
    }
    /////////////////////////////////////////////////////////////////////////
    public abstract Promise getPrepayParam(int payType, String productID, String productName);
    public Promise sdkCommand(String command, JSONObject data) {
        return Promise.Resolve(null);
    }
    public Promise checkUnopenedOrders() {
        return Promise.Resolve(null);
    }
    public Promise finishOrder(JSONObject data) {
        return Promise.Resolve(null);
    }
    public Promise getNativeUserInfo() {
        return Promise.Resolve(null);
    }
    public boolean supportAd() {
        return false;
    }
    public Promise doBeforeCheckPermission() {
        return Promise.Resolve(true);
    }
    public Promise showRealName() {
        return Promise.Resolve(null);
    }
    private Promise.IResFunc mPayCallback = null;
    /**
     * Uses the same single-slot pattern as login: a new pay replaces the pending resolve function.
     * Result codes are 0 success, 1 error with strMsg, -1 unknown and -3 timeout.
     */
    public final Promise pay(final int payType, final String productID, final String orderID, final JSONObject serverExtra, final JSONObject clientExtra) {
        return new Promise(new Promise.IRun() {
            @Override
            public void run(Promise.IResFunc resolve, Promise.IResFunc reject) {
                mPayCallback = resolve;
                payInner(payType, productID, orderID, serverExtra, clientExtra);
            }
        });
    }
    private void onPayResultInner(int iResult, String strError) {
        Log.d(TAG, "onPayResultInner:" + iResult + ",error=" + strError);
        JSONObject data = new JSONObject();
        data.put("iResult", iResult);
        if(strError != null)
            data.put("strMsg", strError);
        if(mPayCallback != null) {
            Promise.IResFunc func = mPayCallback;
            mPayCallback = null;
            func.accept(data);
        }
    }
    protected void onPaySucc() {
        onPayResultInner(0,null);
    }
    protected void onPayError(String strError) {
        onPayResultInner(1,strError);
    }
    protected void onPayUnknown() {
        onPayResultInner(-1,null);
    }
    protected void onPayTimeout() {//指定时间到了，还没有收到结果，认为超时了
        onPayResultInner(-3,null);
    }
    protected void startPayTimeout(long delay) {//开始支付X秒后，如果还没收到响应，就走超时
        // Does nothing when no pay is pending. The delay is in seconds, so startPayTimeout(30)
        // schedules the check 30000 ms later.
        if(mPayCallback != null) {
            final Promise.IResFunc pendingCallback = mPayCallback;
            runDelay(new Runnable() {
                @Override
                public void run() {
                    // Comparing with the captured function keeps an old timer from timing out a
                    // later payment. If this pay already finished, or another pay replaced the
                    // callback, the check fails and nothing happens.
                    if(mPayCallback == pendingCallback)
                    {
                        onPayTimeout();
                    }
                }
            }, delay * 1000);
        }
    }
    protected abstract void payInner(int payType, String productID, String orderID, JSONObject serverExtra, JSONObject clientExtra);
    /////////////////////////////////////////////////////////////////////////
}
