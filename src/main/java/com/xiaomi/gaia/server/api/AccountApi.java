/*
 * Posts an app-authentication request to the account endpoint and parses the JSON reply into
 * UserAccountInfo. On a success return code it stores an EventRecord built from that reply as the
 * process-wide current account. fetchAccount builds the URL and AppAuth, then passes the result on
 * to an AccountListener and turns non-success codes into failures. The only shared state is the
 * static currentAccount.
 */
package com.xiaomi.gaia.server.api;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.constant.ResultCode;
import com.lanrelor.sdk.core.http.HttpMethod;
import com.xiaomi.gaia.hx.http.HttpRequest;
import com.xiaomi.gaia.hx.http.HttpTask;
import com.xiaomi.gaia.hx.listener.AccountListener;
import com.lanrelor.reunion.utils.ReunionLog;
import com.xiaomi.gaia.hx.model.EventRecord;
import com.xiaomi.gaia.hx.auth.AppAuth;
import com.xiaomi.gaia.hx.response.UserAccountInfo;

import org.json.JSONObject;

public class AccountApi {
    /** System property that points the account and order requests at another server. */
    public static final String SERVER_URL_PROPERTY = "gaia.server.url";

    /**
     * Static holder for the last account that came back with a success code. It is null until then
     * and after clearCurrentAccount, and each later success replaces it whole.
     */
    public static EventRecord currentAccount;

    /**
     * Returns null on any parse error instead of throwing, so callers must expect null.
     */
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
    public static void postAccountRequest(String url, final AppAuth request, final AccountCallback callback) {
        HttpRequest.RequestBuilder requestBuilder = new HttpRequest.RequestBuilder(HttpMethod.POST, url);
        requestBuilder.setBody(request.toJsonString());
        requestBuilder.setCallback(new HttpTask.ResponseCallback() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    ReunionLog.log("response is null, request:" + request.toJsonString());
                } else {
                    try {
                        // If parsing failed, userAccountInfo is null and reading its return code
                        // throws, so control lands in the catch block and ends in onFail.
                        UserAccountInfo userAccountInfo = parseAccount(response.toString());
                        // Only a success return code replaces the current account; any other code
                        // leaves the previous account in place.
                        if (userAccountInfo.getReturnCode() == ResultCode.SUCCESS.getCode()) setCurrentAccount( new EventRecord(
                                userAccountInfo.getUserName(),
                                userAccountInfo.getOpenId(),
                                userAccountInfo.getRegType(),
                                userAccountInfo.getChannelId(),
                                userAccountInfo.getIdentityType(),
                                userAccountInfo.getAge(),
                                userAccountInfo.getAllowOnlineMinute(),
                                userAccountInfo.getMobile(),
                                userAccountInfo.getChannelUserInfo()));
                        // onSuccess fires for any parsed reply, including non-success return
                        // codes, so the callback has to inspect getReturnCode itself.
                        callback.onSuccess(userAccountInfo);
                        return;
                    } catch (Exception e) {
                        ReunionLog.log(String.format("getResponse exception, request:%s, response body: %s", request.toJsonString(), response.toString()));
                        ReunionLog.log(e);
                    }
                }
                // Reached only after a null response or an exception, and both are reported with
                // the generic request-error code.
                callback.onFail(ResultCode.REQUEST_ERROR.getCode(), ResultCode.REQUEST_ERROR.getMessage());
            }

            @Override
            public void onFailure(int code, String message) {
                ReunionLog.log("response onFailure, request:" + request.toJsonString());
                callback.onFail(ResultCode.REQUEST_ERROR.getCode(), ResultCode.REQUEST_ERROR.getMessage());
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
        // The base URL comes from the SERVER_URL_PROPERTY system property when it is set,
        // otherwise from a built-in default, with the account path appended. The request carries
        // the SDK app id and the given token.
        postAccountRequest(
                System.getProperty(SERVER_URL_PROPERTY, "http://203.0.113.10:9099") + "/api/game/account/",
                new AppAuth(ReunionSDK.getAppId(), userToken),
                new AccountCallback() {
                    @Override
                    public void onSuccess(UserAccountInfo result) {
                        // Non-success return codes become listener failures carrying the server's
                        // code and message.
                        if (result != null && result.getReturnCode() == ResultCode.SUCCESS.getCode()) {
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

    /**
     * Builds an empty UserAccountInfo and fills it from the parsed JSON. A malformed string or an
     * exception in fromJson prints the stack trace and yields null.
     */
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

    /**
     * After this, getCurrentAccount returns null until the next successful fetch.
     */
    public static void clearCurrentAccount(){
        currentAccount = null;
    }

    /**
     * Receives the raw outcome of postAccountRequest: parsed replies with any return code, or a
     * code and message on failure.
     */
    public interface AccountCallback {
        void onSuccess(UserAccountInfo response);

        void onFail(int returnCode, String message);
    }
}
