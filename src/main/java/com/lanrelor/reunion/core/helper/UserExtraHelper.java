/*
 * Fetches a user's anti-addiction figures from the server and passes them to a
 * ChannelUserExtraListener as a UserExtraInfo. The figures are combined with the cached user's id,
 * open id and name from UserAuthHelper.
 */
package com.lanrelor.reunion.core.helper;

import com.lanrelor.reunion.core.bean.UserExtraInfo;
import com.lanrelor.reunion.core.listener.ApiCallback;
import com.lanrelor.reunion.core.listener.ChannelUserExtraListener;
import com.lanrelor.reunion.base.ApiResponse;
import com.lanrelor.reunion.net.LoginRequest;
import com.lanrelor.reunion.net.RequestSender;
import com.lanrelor.reunion.request.UserExtraRequest;
import com.lanrelor.reunion.response.AntiAddictionInfo;
import com.lanrelor.reunion.utils.ReunionLog;

public class UserExtraHelper {



    public static void getUserExtraInfo(final ChannelUserExtraListener listener){
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setRequest(new UserExtraRequest());
        RequestSender.send(loginRequest, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                AntiAddictionInfo antiAddictionInfo = (AntiAddictionInfo) response;

                int onlineSeconds = antiAddictionInfo.getOnlineTime();
                int gameSeconds = antiAddictionInfo.getGameTime();

                // Dividing by 60 turns the second counts into whole minutes, truncating, so 150
                // gives 2 and 59 gives 0.
                int onlineTime = onlineSeconds/60;
                int gameTime = gameSeconds/60;

                // With no valid login, UserAuthHelper supplies 0 for the id and "" for the open id
                // and name.
                UserExtraInfo extraInfo = new UserExtraInfo(antiAddictionInfo.getDailyInfullAmount(), antiAddictionInfo.getMonthInfullAmount(), onlineTime, gameTime, UserAuthHelper.getUserId(), UserAuthHelper.getUserOpenId(), UserAuthHelper.getUserName());
                listener.onSuccess(extraInfo);
            }

            @Override
            public void onFail(int retCode, String errorMsg) {
                // The failure is logged as "[ret : <code>, msg : <message>]" and forwarded to the
                // listener unchanged.
                ReunionLog.error(String.format("[ret : %d, msg : %s]", retCode, errorMsg));
                listener.onFailed(retCode, errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

}
