/*
 * Makes the server reject one user-info call with NEED_LOGIN and follows the SDK's account switch.
 * The SDK logs in again by itself, tells the page through onLoginChangedFromSDK and reports
 * gameEnd. The page's next login then gets the switch's result without sending a new request with
 * id 270. A second switch, made while the channel login fails, shows that the failure only ends
 * the switch. MiCommplatform.loginCode is static, so it is reset after each test.
 */
package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.lanrelor.reunion.core.bean.UserExtraInfo;
import com.lanrelor.reunion.core.listener.ReunionUserExtraListener;
import com.mirarix.ydxz.stubs.StubServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.host.HostedApp;

/** The server asks for a new login: the SDK switches account, the page is told, its next login replays the result. */
@RunWith(RobolectricTestRunner.class)
public class AccountSwitchTest {
    private final StubServer server = HostedApp.server;
    private final List<String> extra = new CopyOnWriteArrayList<>();

    @After
    public void resetChannel() {
        // A failed assertion could leave loginCode at -12. Resetting it keeps later logins
        // succeeding.
        MiCommplatform.loginCode = 0;
    }

    @Test
    public void switchLogsOutToPageAndNextLoginReplaysResult() throws Exception {
        AppStart app = new AppStart().init();
        String firstCode = app.login().getJSONObject("reqData").getJSONObject("ext").getString("code");
        String uid = server.requests(270).get(0).getJSONObject("data").getJSONObject("channelData").getString("uid");

        switchAccount(app);
        // The second request with id 261 and the second with id 270 show that the SDK logged in
        // again by itself. extra stays empty because the rejected call answered neither callback.
        AppStart.waitFor(() -> server.requests(261).size() == 2);
        assertEquals(2, server.requests(270).size());
        assertTrue(extra.isEmpty());
        AppStart.waitFor(() -> AppStart.reports("gameEnd").size() == 1);

        JSONObject replayed = app.login();
        assertEquals(0, replayed.getIntValue("iResult"));
        String code = replayed.getJSONObject("reqData").getJSONObject("ext").getString("code");
        // The replayed code equals the current authCode of the same uid and differs from the first
        // code. The request count stays at 2, so the answer came from the switch.
        assertEquals(server.user(uid).authCode, code);
        assertNotEquals(firstCode, code);
        assertEquals(2, server.requests(270).size());
        // A further login goes to the server again, so the result is replayed only once.
        assertEquals(0, app.login().getIntValue("iResult"));
        assertEquals(3, server.requests(270).size());

        // a failed login during a switch only ends the switch
        MiCommplatform.loginCode = -12;
        switchAccount(app);
        MiCommplatform.loginCode = 0;
        // After the failed switch, the login reaches the server (count 4) instead of a replayed
        // result.
        assertEquals(0, app.login().getIntValue("iResult"));
        assertEquals(4, server.requests(270).size());
    }

    private void switchAccount(AppStart app) throws Exception {
        // Clearing first makes sure waitFor matches this switch's page message and not an earlier
        // one.
        app.page.received.clear();
        // The next request with id 5, which getUserExtraInfo makes, fails with NEED_LOGIN and
        // starts the switch.
        server.failNext(5, StubServer.NEED_LOGIN);
        ReunionSDK.getUserExtraInfo(app.activity, new ReunionUserExtraListener() {
            @Override public void onSuccess(UserExtraInfo userExtraInfo) {
                extra.add("success");
            }
            @Override public void onFailed(String msg) {
                extra.add(msg);
            }
        });
        AppStart.waitFor(() -> app.page.received.contains("onLoginChangedFromSDK "));
    }

}
