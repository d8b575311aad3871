/*
 * Robolectric tests of AccountApi and OrderApi against the local HTTP server that HostedApp.server
 * exposes. A test first drives that server directly through post() to log in a guest and obtain an
 * auth code. It then calls the API under test with an Answer listener and waits, idling the main
 * looper between polls so that posted callbacks can run. The server's record of posted bodies lets
 * the test check what the API sent.
 */
package com.xiaomi.gaia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanrelor.reunion.ReunionSDK;
import com.xiaomi.gaia.hx.listener.AccountListener;
import com.xiaomi.gaia.hx.listener.OrderListener;
import com.xiaomi.gaia.hx.model.EventRecord;
import com.xiaomi.gaia.hx.response.OrderResponse;
import com.xiaomi.gaia.hx.response.UserAccountInfo;
import com.xiaomi.gaia.server.api.AccountApi;
import com.xiaomi.gaia.server.api.OrderApi;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.HostedApp;

/** Account and order look-up (server.api) against the stand-in account/order server. */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {
    @Test
    public void accountByAuthCodeAndUnknownCodeFails() throws Exception {
        // A guest logs in at the SDK server (270) and gets an auth code (261).
        JSONObject login = post("{\"uriId\":270,\"deviceId\":\"k-device\",\"data\":{}}").getJSONObject("data");
        // The openId and openToken from the login reply authenticate this request, and the reply
        // carries data.authCode.
        String authCode = post("{\"uriId\":261,\"openId\":\"" + login.getString("openId") + "\",\"token\":\""
                + login.getString("openToken") + "\",\"data\":{}}").getJSONObject("data").getString("authCode");

        Answer answer = new Answer();
        AccountApi.fetchAccount(authCode, answer);
        UserAccountInfo account = (UserAccountInfo) answer.await();
        assertEquals(login.getString("openId"), account.getOpenId());
        assertEquals("k-device", account.getChannelUserInfo().getString("channelUserId"));
        // The last recorded body is the one fetchAccount just sent. It must carry the app id and
        // the auth code under "code".
        List<JSONObject> posts = HostedApp.server.apiPosts();
        JSONObject posted = posts.get(posts.size() - 1);
        assertEquals(ReunionSDK.getAppId(), posted.getString("appId"));
        assertEquals(authCode, posted.getString("code"));
        // A successful fetch sets the current account. The failed call below must leave this same
        // object in place.
        EventRecord current = AccountApi.getCurrentAccount();
        assertNotNull(current);

        // A refused code leaves the current account as it was.
        Answer unknown = new Answer();
        AccountApi.fetchAccount("no-such-code", unknown);
        // A refusal arrives through onFail, so Answer holds it as "code message".
        assertEquals("2009 登录失效", unknown.await());
        assertSame(current, AccountApi.getCurrentAccount());
    }

    @Test
    public void gameServerOrderIsCreatedForTheApp() throws Exception {
        Answer answer = new Answer();
        // A null argument is accepted. The order number must start with the app id and a dash, and
        // the notify URL is the server base URL plus /notify/ and that number.
        OrderApi.createGameServerOrder(null, answer);
        OrderResponse order = (OrderResponse) answer.await();
        assertTrue(order.getAppOrderNo().startsWith(ReunionSDK.getAppId() + "-"));
        assertEquals(HostedApp.server.url() + "/notify/" + order.getAppOrderNo(), order.getNotifyUrl());
    }

    /** The listener's answer: the result, or "code message" on failure. */
    private static class Answer implements AccountListener, OrderListener {
        /**
         * Stays null until a callback runs. await() treats any non-null value as the answer.
         */
        private Object value;

        @Override
        public void onSuccess(UserAccountInfo accountInfo) {
            value = accountInfo;
        }

        @Override
        public void onSuccess(OrderResponse orderResponse) {
            value = orderResponse;
        }

        @Override
        public void onFail(int code, String message) {
            value = code + " " + message;
        }

        /**
         * Polls at most 100 times, 50 ms apart (about 5 seconds), idling the main looper each
         * time. It returns null if no callback arrived.
         */
        Object await() throws InterruptedException {
            for (int i = 0; i < 100 && value == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            return value;
        }
    }

    /**
     * POSTs a raw JSON body to the server's root URL and parses the whole reply.
     * useDelimiter("\\A") makes next() return the entire stream. getInputStream throws on an HTTP
     * error status, so a failing request surfaces as an exception.
     */
    private static JSONObject post(String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(HostedApp.server.url()).openConnection();
        // setDoOutput(true) turns the request into a POST once the output stream is opened.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }
}
