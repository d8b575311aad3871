package com.lanrelor.reunion;

import static com.lanrelor.reunion.StartPathTest.agree;
import static com.lanrelor.reunion.StartPathTest.checkPermission;
import static com.lanrelor.reunion.StartPathTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanrelor.reunion.core.constant.AddictLimitType;
import com.lanrelor.reunion.core.listener.ReunionLoginListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lorretec.ddxy.MainActivity;
import com.xiaomi.gaia.hx.reunion.ConfigLoader;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.HostedApp;
import stubs.host.PageSide;

/** With channelName mini the app starts on the mini adapters; a guest logs in, pay ends unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MiniChannelTest.MiniConfig.class, instrumentedPackages = "com.xiaomi.gaia.hx.reunion")
public class MiniChannelTest {

    /** The shipped config as the mini channel's package has it: only its channelName differs. */
    @Implements(ConfigLoader.class)
    public static class MiniConfig {
        @Implementation
        protected static JSONObject loadChannelConfig(Context context) throws JSONException {
            return withChannel(context, "mini");
        }
    }

    static JSONObject withChannel(Context context, String channelName) throws JSONException {
        JSONObject config = new JSONObject(ConfigLoader.readConfig(context, "reunion_channel.json", false));
        config.getJSONObject("channel").put("channelName", channelName);
        return config;
    }

    @Test
    public void startsLogsInAsGuestAndPayAnswersUnpaid() throws Exception {
        assertTrue(ReunionSDK.getAdapterFactory() instanceof com.lanrelor.reunion.apiadapter.mini.AdapterFactory);
        PageSide page = new PageSide();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        checkPermission(page);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("{\"id\":1}", agree(page).toString());

        final JSONObject[] login = new JSONObject[1];
        ReunionSDK.login(activity, new ReunionLoginListener() {
            @Override public void onSuccess(JSONObject result) {
                login[0] = result;
            }
            @Override public void onFailed(int code, String msg) {
            }
            @Override public void onAddictLimit(AddictLimitType type) {
            }
        });
        waitFor(() -> login[0] != null);
        String deviceId = HostedApp.server.requests(270).get(0).optString("deviceId");
        assertEquals(HostedApp.server.user(deviceId).openId, login[0].optString("openId"));

        final String[] payError = new String[1];
        ReunionSDK.pay(activity, new ReunionPayListener() {
            @Override public void onSuccess() {
                payError[0] = "paid";
            }
            @Override public void onDealing() {
            }
            @Override public void onError(String msg) {
                payError[0] = msg;
            }
            @Override public void onCancel() {
            }
            @Override public void onAddictLimit(AddictLimitType type) {
            }
        }, "mini-order-1", 600, "gem60", "60 gems", "其他", "gems", null, null,
            HostedApp.server.url() + "/notify", HostedApp.server.url() + "/notify", null, 1);
        waitFor(() -> payError[0] != null);
        assertEquals("支付失败，当前渠道不支持支付！", payError[0]);
        assertEquals(1, HostedApp.server.requests(274).size());
    }
}
