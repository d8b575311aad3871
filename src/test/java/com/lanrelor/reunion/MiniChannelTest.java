/*
 * Runs the app as the mini channel by shadowing ConfigLoader.loadChannelConfig so it returns the
 * packaged reunion_channel.json with channelName set to mini. The shadow is installed through
 * @Config with the loader's package instrumented, so the SDK already uses the mini AdapterFactory
 * when the test body starts. The test then accepts privacy consent and logs in as a guest keyed by
 * device id. Finally it checks that a pay places its order yet ends in the channel's not-supported
 * error.
 */
package com.lanrelor.reunion;

import static com.lanrelor.reunion.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.xiaomi.gaia.hx.reunion.ConfigLoader;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.host.HostedApp;

/** With channelName mini the app starts on the mini adapters; a guest logs in, pay ends unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MiniChannelTest.MiniConfig.class, instrumentedPackages = "com.xiaomi.gaia.hx.reunion")
public class MiniChannelTest {

    /** The shipped config as the mini channel's package has it: only its channelName differs. */
    @Implements(ConfigLoader.class)
    public static class MiniConfig {
        @Implementation
        protected static JSONObject loadChannelConfig(Context context) throws JSONException {
            // Replaces the loader's result for every call while this test class runs.
            return withChannel(context, "mini");
        }
    }

    /**
     * Parses the real file through ConfigLoader.readConfig and overwrites only
     * channel.channelName; the rest of the config stays as read.
     */
    static JSONObject withChannel(Context context, String channelName) throws JSONException {
        JSONObject config = new JSONObject(ConfigLoader.readConfig(context, "reunion_channel.json", false));
        config.getJSONObject("channel").put("channelName", channelName);
        return config;
    }

    @Test
    public void startsLogsInAsGuestAndPayAnswersUnpaid() throws Exception {
        // The mini factory is in place before any app has been started.
        assertTrue(ReunionSDK.getAdapterFactory() instanceof com.lanrelor.reunion.apiadapter.mini.AdapterFactory);
        AppStart app = new AppStart();
        // checkPermission shows the privacy dialog, and agree() returns the page message with id
        // 900.
        app.checkPermission();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("{\"id\":900}", app.agree().toString());

        final List<String> heard = new CopyOnWriteArrayList<>();
        ReunionSDK.login(app.activity, new AppStart.Heard(heard));
        waitFor(() -> heard.size() == 1);
        // The guest's 270 request carries a deviceId, and the server's user for that id gives the
        // openId the listener must hear.
        String deviceId = HostedApp.server.requests(270).get(0).optString("deviceId");
        assertEquals(HostedApp.server.user(deviceId).openId, new JSONObject(heard.get(0)).optString("openId"));

        heard.clear();
        // An order of 600 with the server's notify urls. The pay ends in the channel's error, yet
        // exactly one 274 order request was made.
        ReunionSDK.pay(app.activity, new AppStart.Heard(heard), "mini-order-1", 600, "gem60", "60 gems", "其他", "gems", null, null,
            HostedApp.server.url() + "/notify", HostedApp.server.url() + "/notify", null, 1);
        waitFor(() -> heard.size() == 1);
        assertEquals("[error 支付失败，当前渠道不支持支付！]", heard.toString());
        assertEquals(1, HostedApp.server.requests(274).size());
    }
}
