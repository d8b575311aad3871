/*
 * Reports a game role login to the server and relays the result to a ChannelOrderListener. It
 * packs server, role and account fields into a GameLoginRequest, together with the app config's
 * apcId and ReunionSDK's ad media id. A JSON real-name extra is added when the logged-in user
 * qualifies. On success the response is handed over as an OrderInfo2; on failure the code and
 * message pass through unchanged.
 */
package com.lanrelor.reunion.core.helper;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.bean.cache.SdkConfig;
import com.lanrelor.reunion.core.listener.ApiCallback;
import com.lanrelor.reunion.core.listener.ChannelOrderListener;
import com.lanrelor.reunion.base.ApiResponse;
import com.lanrelor.reunion.net.LoginRequest;
import com.lanrelor.reunion.net.RequestSender;
import com.lanrelor.reunion.request.GameLoginRequest;
import com.lanrelor.reunion.response.OrderInfo2;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitHelper {

    public static void submitGameLogin(final ChannelOrderListener listener,
                                       int channelGameId, String serverId, String serverName,
                                       String roleId, String roleName, int roleLevel, String vip, String rechargeAmount, String coinAmount, int isFirstRole, int productChannel)
    {

        LoginRequest loginRequest = new LoginRequest();

        // The app config must already be loaded, since its apcId is read without a null check when
        // the request is built.
        SdkConfig appInfo = AppInfoHelper.getAppInfo();

        // Stays "" unless the user qualifies, in which case it becomes
        // {"type":1,"tapToken":<token>}. checkLogin is tested first, so getValidUserAuthInfo
        // cannot return null when the real name type is read.
        String realNameAuthExtra = "";

        // real name type 6: attach the Tap anti-addiction token
        if(UserAuthHelper.checkLogin() && 6 == UserAuthHelper.getValidUserAuthInfo().getRealNameType()){
            JSONObject tapAddictExtra = new JSONObject();
            try {
                tapAddictExtra.put("type", 1);
                tapAddictExtra.put("tapToken", PayInfoHelper.getTapAddictToken());
            } catch (JSONException e) {
                ReunionLog.printStackTrace(e);
            }
            realNameAuthExtra = tapAddictExtra.toString();
        }

        loginRequest.setRequest(new GameLoginRequest(appInfo.getApcId(), channelGameId, serverId, serverName, roleId, roleName, roleLevel, vip, rechargeAmount, coinAmount, ReunionSDK.getAdMediaId(), isFirstRole, productChannel, realNameAuthExtra));

        RequestSender.send(loginRequest, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                // The cast relies on the response to a GameLoginRequest being an OrderInfo2.
                OrderInfo2 orderInfo2 = (OrderInfo2)response;
                listener.onOrder(orderInfo2);
            }

            @Override
            public void onFail(int retCode, String errorMsg) {
                listener.onFail(retCode, errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
