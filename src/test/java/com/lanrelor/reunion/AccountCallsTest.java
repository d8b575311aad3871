/*
 * Drives every account call of ReunionSDK except login through three states (before init, after
 * init but logged out, and logged in), then drives the mini channel's user adapter directly, and
 * checks what each call answers. All answers land in one list through a single Listener that
 * implements every listener interface, so each check compares the whole ordered list as a string.
 * The shared StubServer records requests by id. The test reads those records to find the user it
 * logged in as and to count calls. The steps must run in order, init before login. Between logins
 * the test edits the server's user record, so the next login picks up the new values.
 */
package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanrelor.reunion.apiadapter.AdapterFactoryRegistry;
import com.lanrelor.reunion.apiadapter.IUserAdapter;
import com.lanrelor.reunion.core.bean.UserExtraInfo;
import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.listener.FlagListener;
import com.lanrelor.reunion.core.listener.RandomLoginListener;
import com.lanrelor.reunion.core.listener.ReunionBindCpUserListener;
import com.lanrelor.reunion.core.listener.ReunionBindMobileListener;
import com.lanrelor.reunion.core.listener.ReunionExchangeAccountListener;
import com.lanrelor.reunion.core.listener.ReunionResetPasswordListener;
import com.lanrelor.reunion.core.listener.ReunionUserExtraListener;
import com.lanrelor.reunion.core.listener.ReunionVerifyIdentityListener;
import com.lanrelor.reunion.core.listener.ReunionWbFollowListener;
import com.mirarix.ydxz.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.host.HostedApp;

/** The SDK's other account calls, before init, before login and after, on the xiaomi and mini channels. */
@RunWith(RobolectricTestRunner.class)
public class AccountCallsTest {
    private final StubServer server = HostedApp.server;
    /**
     * A CopyOnWriteArrayList lets callbacks append from other threads while waitFor reads the list
     * on the test thread.
     */
    private final List<String> answers = new CopyOnWriteArrayList<>();
    private final Listener listener = new Listener();

    @Test
    public void accountCallsAnswerFromCacheChannelOrServer() throws Exception {
        AppStart app = new AppStart();
        // Before init, no call answers and nothing reaches the server: the list stays empty and
        // there are no requests with id 270.
        callAll(app);
        assertEquals("[]", answers.toString());
        assertTrue(server.requests(270).isEmpty());

        app.init();
        // After init but before login, verifyIdentity only shows a toast. Together, the three
        // calls give one failure answer and two toasts.
        ReunionSDK.verifyIdentity(app.activity, listener);
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        ReunionSDK.bindMobile(app.activity, listener);
        ReunionSDK.getUserExtraInfo(app.activity, listener);
        assertEquals("[用户未登录]", answers.toString());
        assertEquals(2, ShadowToast.shownToastCount());

        app.login();
        // The uid comes from channelData in the first request with id 270. Its server record is
        // then edited so that getUserExtraInfo reports 600 and 1800.
        StubServer.User user = server.user(server.requests(270).get(0).getJSONObject("data")
            .getJSONObject("channelData").getString("uid"));
        user.dailyInfullAmount = 600;
        user.monthInfullAmount = 1800;
        answers.clear();
        callAll(app);
        // Two answers are expected, the identity result and the extra info. Only one request with
        // id 5 is made for them, as asserted below.
        AppStart.waitFor(() -> answers.size() == 2);
        // identity from the cache; xiaomi answers none of the others
        assertEquals("[{\"adultFlag\":1,\"age\":20}, extra 600 1800 " + user.openId + " u" + user.userId + "]",
            answers.toString());
        assertEquals(1, server.requests(5).size());

        // A fresh login picks up the mobile and identityType 0 now on the server record.
        // bindMobile then answers the number and verifyIdentity answers unsupported.
        user.mobile = "13800000000";
        user.identityType = 0;
        app.login();
        answers.clear();
        ReunionSDK.bindMobile(app.activity, listener);
        ReunionSDK.verifyIdentity(app.activity, listener);
        assertEquals("[{\"mobile\":\"13800000000\"}, unsupported]", answers.toString());

        // Firing the channel's exchange-account listener adds success as the third answer and
        // leaves the SDK logged out.
        ReunionSDK.getChannelExchangeAccountListener().onSuccess();
        assertEquals("success", answers.get(2));
        assertEquals(false, ReunionSDK.isLogin());

        answers.clear();
        // The mini adapter is called directly, not through ReunionSDK. Its randomLogin sends a
        // third request with id 270, and that request's deviceId is the key for the guest record.
        IUserAdapter mini = AdapterFactoryRegistry.get("mini").adtUser();
        mini.randomLogin(app.activity, listener);
        AppStart.waitFor(() -> answers.size() == 1);
        StubServer.User guest = server.user(server.requests(270).get(2).getString("deviceId"));
        assertEquals("random {\"authCode\":\"" + guest.authCode + "\"}", answers.get(0));
        assertEquals(guest.openId, ReunionSDK.getUserOpenId());
        mini.verifyRealNameInfo(app.activity, listener);
        mini.bindMobile(app.activity, listener);
        mini.resetPassword(app.activity, listener);
        mini.bindCpUser(app.activity, listener, 7, "cp-token", null);
        mini.callFunction(app.activity, FuncType.FLOAT_VIEW);
        // subList(1, ...) skips the random-login answer. callFunction takes no listener, so the
        // four remaining answers come from the other four calls.
        assertEquals("[{}, {}, success, {}]", answers.subList(1, answers.size()).toString());
    }

    /** Every account call but login; the xiaomi adapter answers none of them itself. */
    private void callAll(AppStart app) {
        ReunionSDK.register(app.activity, listener);
        ReunionSDK.randomLogin(app.activity, listener);
        ReunionSDK.exchangeAccount(app.activity, listener);
        ReunionSDK.verifyIdentity(app.activity, listener);
        ReunionSDK.resetPassword(app.activity, listener);
        ReunionSDK.bindCpUser(app.activity, listener, 7, "cp-token");
        ReunionSDK.getUserExtraInfo(app.activity, listener);
        // callFunction has no listener, so these two calls never add to answers.
        ReunionSDK.callFunction(app.activity, FuncType.OPEN_PERSONAL_CENTER);
        ReunionSDK.callFunction(app.activity, FuncType.JOIN_QQ_GROUP);
        ReunionSDK.followWbAccount(app.activity, listener, "wb-uid");
        ReunionSDK.joinQqGroup(app.activity, listener, "qq-key");
    }

    /**
     * Only the callbacks that Heard lacks are added here. The onSuccess(String) overload is the
     * random-login answer and is prefixed "random".
     */
    private class Listener extends AppStart.Heard implements RandomLoginListener, ReunionExchangeAccountListener,
        ReunionVerifyIdentityListener, ReunionBindMobileListener, ReunionResetPasswordListener,
        ReunionBindCpUserListener, ReunionUserExtraListener, ReunionWbFollowListener, FlagListener {
        Listener() {
            // Passing answers with no tag makes Heard's inherited callbacks append plain text to
            // the same list as the overrides below.
            super(answers);
        }
        @Override public void onSuccess(String data) {
            answers.add("random " + data);
        }
        @Override public void onSuccess(UserExtraInfo info) {
            // The answer is formatted as "extra daily monthly openId userName". The test expects
            // userName to be "u" followed by the server's userId.
            answers.add("extra " + info.getDailyInfullAmount() + " " + info.getMonthInfullAmount() + " "
                + info.getOpenId() + " " + info.getUserName());
        }
        @Override public void onUnsupported() {
            answers.add("unsupported");
        }
        @Override public void onFinish(boolean flag) {
            answers.add("flag " + flag);
        }
    }
}
