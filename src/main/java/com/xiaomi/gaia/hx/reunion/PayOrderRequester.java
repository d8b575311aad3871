/*
 * Sends a request to create a payment order from the caller's order details and the cached app id,
 * then reports the server's order info or error code to a PayOrderListener. The method returns at
 * once and the result arrives later through the callback. When a logged-in user's real-name type
 * is 6, a small JSON object carrying a tap token is attached; otherwise that field is sent as an
 * empty string.
 */
package com.xiaomi.gaia.hx.reunion;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.base.ApiResponse;
import com.lanrelor.reunion.core.bean.cache.SdkConfig;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.PayInfoHelper;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.lanrelor.reunion.core.listener.ApiCallback;
import com.lanrelor.reunion.net.LoginRequest;
import com.lanrelor.reunion.net.RequestSender;
import com.lanrelor.reunion.response.OrderInfo2;
import com.lanrelor.reunion.utils.ReunionLog;
import com.xiaomi.gaia.hx.callback.PayOrderListener;
import com.xiaomi.gaia.hx.param.PayOrderParam;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderRequester {
    public static void submitPayOrder(final PayOrderListener listener, int infullType, String infullData, String appOrderNo,
                                      String productId, String productName, int amount, String notifyUrl,
                                      String returnUrl, String expandData, int addictLimitFlag,
                                      int cpUserId) {

        LoginRequest request = new LoginRequest();

        // The app config must already be cached, since its app id is read below without a check.
        SdkConfig appInfo = AppInfoHelper.getAppInfo();
        // Stays empty unless the condition below holds; checkLogin is evaluated first, so
        // getValidUserAuthInfo is only consulted for a logged-in user.
        String realNameAddictToken = "";
        // 实名类型为 6 时附带 tapToken 信息
        if (UserAuthHelper.checkLogin() && 6 == UserAuthHelper.getValidUserAuthInfo().getRealNameType()) {
            JSONObject addictObject = new JSONObject();
            try {
                // The resulting text has the form {"type":1,"tapToken":...}, with the type fixed
                // at 1.
                addictObject.put("type", 1);
                addictObject.put("tapToken", PayInfoHelper.getTapAddictToken());
            } catch (JSONException e) {
                ReunionLog.printStackTrace(e);
            }
            realNameAddictToken = addictObject.toString();

        }

        request.setRequest(new PayOrderParam(appInfo.getAppId(), infullType, infullData, appOrderNo, productId,
                productName, amount, notifyUrl, returnUrl, expandData,
                ReunionSDK.getAdMediaId(), addictLimitFlag, cpUserId, realNameAddictToken));

        RequestSender.send(request, new ApiCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(ApiResponse response) {
                // The response is cast without a check, so this request must be answered with an
                // OrderInfo2 (the class the sender parses uriId 274 into).
                OrderInfo2 payOrderInfo = (OrderInfo2) response;
                listener.onOrderCreated(payOrderInfo);
            }

            @Override
            public void onFail(int ret, String msg) {
                // The server's error code and message are passed to the listener unchanged.
                listener.onFail(ret, msg);
            }
        });
    }


}
