/*
 * Exercises login from the page through MiCommplatform and the stub SDK server, then the branches
 * of the channel login listener. MiCommplatform's static loginCode and loginAccount steer each
 * login and are reset after the test. The server's requests by code (270, 261) show what the SDK
 * sent. Expected openIds and auth codes are looked up from the server's users rather than fixed.
 */
package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSONObject;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.mirarix.ydxz.stubs.StubServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.host.HostedApp;

/** Login from the page through the Xiaomi login and the SDK server; its failures and channel branches. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @After
    public void resetChannel() {
        // These are static fields that outlive the test. Zero is the code under which login
        // proceeds to the server.
        MiCommplatform.loginCode = 0;
        MiCommplatform.loginAccount = null;
    }

    @Test
    public void pageLoginChannelBranchesAndFailures() throws Exception {
        AppStart app = new AppStart().init();
        StubServer server = HostedApp.server;

        JSONObject answer = app.login();
        // The first 270 request's channelData carries the uid from the Xiaomi login, and the
        // server's user for that uid supplies the expected values.
        org.json.JSONObject channelData = server.requests(270).get(0).getJSONObject("data").getJSONObject("channelData");
        StubServer.User user = server.user(channelData.getString("uid"));
        assertEquals(0, answer.getIntValue("iResult"));
        JSONObject reqData = answer.getJSONObject("reqData");
        assertEquals(user.openId, reqData.getString("openId"));
        // The token is empty; ext carries the appId, the user's authCode and isTest false.
        assertEquals("", reqData.getString("token"));
        assertEquals(JSONObject.parseObject("{\"appId\":\"10001\",\"code\":\"" + user.authCode + "\",\"isTest\":false}"),
            reqData.getJSONObject("ext"));
        assertFalse(channelData.getString("session").isEmpty());
        // the cached user keeps its channel user info
        assertEquals(user.channelUid, UserAuthHelper.getChannelUserInfo().getString("channelUserId"));
        assertEquals(user.openId, ReunionSDK.getUserOpenId());

        // A set loginAccount makes the next login use uid 4242, so the relogin answers with that
        // user's openId and code.
        MiCommplatform.loginAccount = new MiAccountInfo("4242", "s4242", "nick");
        answer = app.page.call("sdkLogin", "{\"iLoginSubType\":0,\"relogin\":true}").getJSONObject("params");
        assertEquals(server.user("4242").openId, answer.getJSONObject("reqData").getString("openId"));
        assertEquals(server.user("4242").authCode, answer.getJSONObject("reqData").getJSONObject("ext").getString("code"));

        // Each non-zero loginCode ends in iResult 1 with its message. -12 has its own text; -18006
        // and -102 put the code in parentheses.
        MiCommplatform.loginCode = -12;
        assertEquals("1 登录失败，玩家取消登录！", login(app));
        MiCommplatform.loginCode = -18006;
        assertEquals("1 登录异常，请稍后重试(-18006)！", login(app));
        MiCommplatform.loginCode = -102;
        assertEquals("1 登录异常，请稍后重试(-102)！", login(app));
        MiCommplatform.loginCode = 0;
        // failNext fails the next request with that code. A failure at 270 and one at 261 both
        // reach the page with the server's message.
        server.failNext(270, StubServer.BAD_REQUEST);
        assertEquals("1 failed as the test asked", login(app));
        server.failNext(261, StubServer.BAD_REQUEST);
        assertEquals("1 failed as the test asked", login(app));

        // A game's own login; then what other channels' adapters hand its channel login listener:
        // login type 1, an auth code in the payload, type 0 (dropped), quick auth, third-party login.
        final List<String> results = new CopyOnWriteArrayList<>();
        // Stands for the game's own login. Waiting for its one result fixes the openId that later
        // results must carry.
        ReunionSDK.login(app.activity, new AppStart.Heard(results));
        AppStart.waitFor(() -> results.size() == 1);
        // Counts are taken before the listener calls, to show afterwards which branches reached
        // the server.
        int logins = server.requests(270).size();
        int auths = server.requests(261).size();
        String openId = ReunionSDK.getUserOpenId();
        // Types 1 and 3 with an authCode answer at once with that code and the current openId.
        // Type 0 adds no result, as the next result is the quick-auth one.
        ReunionSDK.getChannelLoginListener().onSuccess(1, "{\"authCode\":\"official\"}");
        ReunionSDK.getChannelLoginListener().onSuccess(3, "{\"hasAuthCode\":1,\"authCode\":\"in-payload\"}");
        ReunionSDK.getChannelLoginListener().onSuccess(0, "{\"hasAuthCode\":1,\"authCode\":\"dropped\"}");
        assertEquals("{\"authCode\":\"official\",\"openId\":\"" + openId + "\"}", results.get(1));
        assertEquals("{\"authCode\":\"in-payload\",\"openId\":\"" + openId + "\"}", results.get(2));
        // hasAuth without a code makes one more 261 request and no new 270 login. The returned
        // code is user 4242's, still MiCommplatform's account.
        ReunionSDK.getChannelLoginListener().onSuccess(3, "{\"hasAuth\":1}");
        AppStart.waitFor(() -> results.size() == 4);
        assertEquals(auths + 1, server.requests(261).size());
        assertEquals("{\"authCode\":\"" + server.user("4242").authCode + "\",\"openId\":\"" + openId + "\"}", results.get(3));
        assertEquals(logins, server.requests(270).size());
        // A uid and session log in as that user, so the result carries user 77's code and openId.
        ReunionSDK.getChannelLoginListener().onSuccess(3, "{\"uid\":\"77\",\"session\":\"s77\"}");
        AppStart.waitFor(() -> results.size() == 5);
        assertEquals("{\"authCode\":\"" + server.user("77").authCode + "\",\"openId\":\"" + server.user("77").openId + "\"}",
            results.get(4));
    }

    /**
     * Joins iResult and strError so one string comparison checks both.
     */
    private static String login(AppStart app) throws Exception {
        JSONObject answer = app.login();
        return answer.getIntValue("iResult") + " " + answer.getString("strError");
    }
}
