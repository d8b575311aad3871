/*
 * Sends reports to the server: events, device activation, game user info, purchase receipts and
 * push-notification clicks. Each report wraps a specific request in a LoginRequest, hands it to
 * RequestSender and only logs the outcome. The exception is reportReceipt, which notifies its
 * listener and may forward a replacement-order notice to the SDK's order listener. Exceptions
 * thrown synchronously by RequestSender.send are caught and logged, not propagated.
 */
package com.lanrelor.reunion.core.helper;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.constant.EventType;
import com.lanrelor.reunion.core.listener.ApiCallback;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.core.listener.ReunionOrderListener;
import com.lanrelor.reunion.device.DeviceInfo;
import com.lanrelor.reunion.base.ApiResponse;
import com.lanrelor.reunion.net.LoginRequest;
import com.lanrelor.reunion.net.RequestSender;
import com.lanrelor.reunion.request.DeviceActivateRequest;
import com.lanrelor.reunion.request.EventReportRequest;
import com.lanrelor.reunion.request.GameUserInfoRequest;
import com.lanrelor.reunion.request.ReceiptRequest;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportHelper {

    public static void reportEventNow(String eventName, String eventValue){
        // Stamps the event with the current wall-clock time in milliseconds since the epoch.
        reportEventAt(eventName, System.currentTimeMillis(), eventValue);
    }

    /**
     * reportTime is passed through unchanged, so callers can report an event that happened
     * earlier. eventName is final because the callbacks log it.
     */
    public static void reportEventAt(final String eventName, long reportTime, String eventValue){
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setRequest(new EventReportRequest(eventName, reportTime, eventValue));

        try {
            RequestSender.send(loginRequest, new ApiCallback() {
                @Override
                public void onSuccess(ApiResponse loginResponse) {
                    ReunionLog.info(String.format("reunion reportEvent success, eventName : %s", eventName));
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    ReunionLog.error(String.format("reunion reportEvent fail, eventName : %s, ret : %d, message : %s", eventName, errorCode, errorMsg));
                }

                @Override
                public void onFinish() {

                }
            });
        }catch (Exception e){
            // Catches only what send throws synchronously; results delivered to the callback are
            // just logged above.
            ReunionLog.printStackTrace(e);
        }

    }

    public static void reportDeviceActivate(){
        DeviceInfo deviceBaseInfo = BaseInfoHelper.getDeviceInfo();
        // Activation is sent only when device info exists and carries a device id; otherwise the
        // method logs and sends nothing.
        if(deviceBaseInfo == null || ! deviceBaseInfo.hasDeviceId()){
            ReunionLog.error("reportDeviceActivate fail, baseMsg's deviceId is not exists!");
            return;
        }

        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setRequest(new DeviceActivateRequest());
        try {
            RequestSender.send(loginRequest, new ApiCallback() {
                @Override
                public void onSuccess(ApiResponse loginResponse) {
                    ReunionLog.info(String.format("reunion reportDeviceActivate success !"));
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    ReunionLog.error(String.format("reunion reportDeviceActivate fail, ret : %d, message : %s", errorCode, errorMsg));
                }

                @Override
                public void onFinish() {

                }
            });
        }catch (Exception e){
            ReunionLog.printStackTrace(e);
        }
    }

    public static void reportGameUserInfo(int type, String productId, int isShowOa, long addTime, long addTimeMs){
        LoginRequest loginRequest = new LoginRequest();
        // The apcId comes from the cached app config, which must be loaded first because it is
        // read before the try block.
        loginRequest.setRequest(new GameUserInfoRequest(AppInfoHelper.getAppInfo().getApcId(), type, productId, isShowOa, addTime, addTimeMs));
        try {
            RequestSender.send(loginRequest, new ApiCallback() {
                @Override
                public void onSuccess(ApiResponse loginResponse) {
                    ReunionLog.info(String.format("reunion reportGameUserInfo success !"));
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    ReunionLog.error(String.format("reunion reportGameUserInfo fail, ret : %d, message : %s", errorCode, errorMsg));
                }

                @Override
                public void onFinish() {

                }
            });
        }catch (Exception e){
            ReunionLog.printStackTrace(e);
        }
    }

    public static void reportReceipt(final ReunionListener listener, final String platformOrderNo, final String purchaseData, String payFrom, final int tapapPayReplace, final String tapapOrderId){
        // Both the platform order number and the purchase data must be non-blank; otherwise the
        // method logs and sends nothing.
        if(CommonUtil.isAnyBlank(platformOrderNo, purchaseData)){
            ReunionLog.error(String.format("reunion reportReceipt fail, platformOrderNo or purchaseData can not be blank!"));
            return;
        }

        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setRequest(new ReceiptRequest(platformOrderNo, purchaseData, payFrom));
        try {
            RequestSender.send(loginRequest, new ApiCallback() {
                @Override
                public void onSuccess(ApiResponse loginResponse) {
                    ReunionLog.info(String.format("reunion reportReceipt success !"));
                    // The listener hears success before any replacement notice goes out.
                    listener.onSuccess();
                    // Only a tapapPayReplace of 1 triggers the notice that maps tapapOrderId to
                    // this platform order number.
                    if(1 == tapapPayReplace){
                        noticeCpReplaceOrder(tapapOrderId, platformOrderNo);
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    String errorInfo = String.format("reunion reportReceipt fail, ret : %d, message : %s", errorCode, errorMsg);
                    ReunionLog.error(errorInfo);

                    // The listener receives the same formatted text that was logged, e.g. "reunion
                    // reportReceipt fail, ret : 7, message : expired".
                    listener.onFailed(errorInfo);

                }

                @Override
                public void onFinish() {

                }
            });

        }catch (Exception e){
            ReunionLog.printStackTrace(e);
        }
    }


    /**
     * Builds {"platformOrderNo": <order no>} and passes it, with tapapOrderId, to the order
     * listener registered on ReunionSDK. With no listener registered, it logs and returns.
     */
    private static void noticeCpReplaceOrder(String tapapOrderId, String gaiaPlatformOrderNo){
        ReunionOrderListener orderListener = ReunionSDK.getReunionOrderListener();
        if(orderListener == null){
            ReunionLog.error("noticeCpReplaceOrder fail, reunionOrderListener is not exists! ");
            return;
        }

        JSONObject replaceMap = new JSONObject();
        try {
            replaceMap.put("platformOrderNo", gaiaPlatformOrderNo);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        orderListener.onReplaceOrder(tapapOrderId, replaceMap);
    }

    public static void reportEventJPushClick(Context context, String jPushMsg){
        try {
            // Invalid JSON in jPushMsg throws here and is caught below, so nothing is reported.
            JSONObject jsonObject = new JSONObject(jPushMsg);
            String msgId = jsonObject.optString(EventType.JPush.KEY_MSGID);
            // optInt gives 0 when the key is absent or not numeric. The byte cast keeps only the
            // low 8 bits, so 264 becomes 8.
            byte romType = (byte)jsonObject.optInt(EventType.JPush.KEY_WHICH_PUSH_SDK);
            String title = jsonObject.optString(EventType.JPush.KEY_TITLE);
            String msg = jsonObject.optString(EventType.JPush.KEY_CONTENT);
            String extras = jsonObject.optString(EventType.JPush.KEY_EXTRAS);

            StringBuilder showMsg = new StringBuilder();
            showMsg.append("msgId:").append(msgId).append("\n");
            showMsg.append("title:").append(title).append("\n");
            showMsg.append("content:").append(msg).append("\n");
            showMsg.append("extras:").append(extras).append("\n");
            showMsg.append("platform:").append(getPlatformName(romType));
            // Tells the push library that the notification with this message id was opened, tagged
            // with the rom type read above.
            JPushInterface.reportNotificationOpened(context,msgId,romType);
        }catch (Exception e){
            ReunionLog.error("reportEventJPushClick fail!");
            ReunionLog.printStackTrace(e);
        }
    }

    /**
     * Maps rom type codes to names: 1 to 6 and 8 have named platforms, while 0, 7 and every other
     * code keep the default "jpush".
     */
    private static String getPlatformName(byte romType) {
        String platformName = "jpush";
        switch (romType) {
            case 1:
                platformName = "xiaomi";
                break;
            case 2:
                platformName = "huawei";
                break;
            case 3:
                platformName = "meizu";
                break;
            case 4:
                platformName = "oppo";
                break;
            case 5:
                platformName = "vivo";
                break;
            case 6:
                platformName = "asus";
                break;
            case 8:
                platformName = "fcm";
                break;
            default:
                break;
        }
        return platformName;
    }


}
