package com.xiaomi.gaia.server.api;

import com.lanrelor.reunion.ReunionSDK;
import com.xiaomi.gaia.hx.error.ErrorCode;
import com.xiaomi.gaia.hx.http.HttpMethod;
import com.xiaomi.gaia.hx.http.HttpRequest;
import com.xiaomi.gaia.hx.http.HttpTask;
import com.xiaomi.gaia.hx.listener.AccountListener;
import com.xiaomi.gaia.hx.log.Logger;
import com.xiaomi.gaia.hx.model2.EventRecord;
import com.xiaomi.gaia.hx.request.AccountRequest;
import com.xiaomi.gaia.hx.response.UserAccountInfo;

import org.json.JSONObject;

public class AccountApi {
    public static EventRecord currentAccount;

    public static UserAccountInfo parseAccount(String json) {
        return tryParseAccount(json);
    }


    public static EventRecord getCurrentAccount() {
        return currentAccount;
    }

    public static EventRecord setCurrentAccount(EventRecord currentAccount) {
        AccountApi.currentAccount = currentAccount;
        return AccountApi.currentAccount;
    }

    /**
     * send request to Server
     *
     * @param url      server url
     * @param request  request object
     * @param callback call back
     */
    public static void postAccountRequest(String url, final AccountRequest request, final AccountCallback callback) {
        HttpRequest.RequestBuilder requestBuilder = new HttpRequest.RequestBuilder(HttpMethod.POST, url);
        requestBuilder.setBody(request.toJsonString());
        requestBuilder.setCallback(new HttpTask.ResponseCallback() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    Logger.log("response is null, request:" + request.toJsonString());
                } else {
                    try {
                        UserAccountInfo userAccountInfo = parseAccount(response.toString());
                        setCurrentAccount( new EventRecord(
                                userAccountInfo.getUserName(),
                                userAccountInfo.getOpenId(),
                                userAccountInfo.getRegType(),
                                userAccountInfo.getChannelId(),
                                userAccountInfo.getIdentityType(),
                                userAccountInfo.getAge(),
                                userAccountInfo.getAllowOnlineMinute(),
                                userAccountInfo.getMobile(),
                                userAccountInfo.getChannelUserInfo()));
                        callback.onSuccess(userAccountInfo);
                        return;
                    } catch (Exception e) {
                        Logger.log(String.format("getResponse exception, request:%s, response body: %s", request.toJsonString(), response.toString()));
                        Logger.log(e);
                    }
                }
                callback.onFail(ErrorCode.REQUEST_ERROR.getCode(), ErrorCode.REQUEST_ERROR.getMessage());
            }

            @Override
            public void onFailure(int code, String message) {
                Logger.log("response onFailure, request:" + request.toJsonString());
                callback.onFail(ErrorCode.REQUEST_ERROR.getCode(), ErrorCode.REQUEST_ERROR.getMessage());
            }
        });
        requestBuilder.execute();
    }

    /**
     * get account data from server and keep it as the current account
     *
     * @param userToken user token string
     * @param listener  callback
     */
    public static void fetchAccount(String userToken, final AccountListener listener) {
        postAccountRequest(
                "http://203.0.113.10:9099/api/game/account/",
                new AccountRequest(ReunionSDK.getAppId(), userToken),
                new AccountCallback() {
                    @Override
                    public void onSuccess(UserAccountInfo result) {
                        if (result != null && result.getReturnCode() == ErrorCode.SUCCESS.getCode()) {
                            listener.onSuccess(result);
                        } else {
                            listener.onFail(result.getReturnCode(), result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        if (listener != null) {
                            listener.onFail(code, message);
                        }
                    }
                });
    }

    public static UserAccountInfo tryParseAccount(String json) {
        try {
            UserAccountInfo accountInfo = new UserAccountInfo();
            accountInfo.fromJson(new JSONObject(json));
            return accountInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void clearCurrentAccount(){
        currentAccount = null;
    }

    public interface AccountCallback {
        void onSuccess(UserAccountInfo response);

        void onFail(int returnCode, String message);
    }
}
