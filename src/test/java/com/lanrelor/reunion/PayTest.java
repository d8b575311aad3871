package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.lorretec.ddxy.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.host.HostedApp;
import stubs.host.PageSide;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private PageSide page;
    private ActivityController<MainActivity> controller;

    private void loggedIn() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("GaiaReunion", Context.MODE_PRIVATE)
            .edit().putInt("reunionPrivacyFlag3", 1).commit();
        page = new PageSide();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        System.out.println("perm " + page.call("check_permission", "{}"));
        System.out.println("login " + page.call("sdkLogin", "{\"iLoginSubType\":0}"));
    }

    @Test
    public void explore() throws Exception {
        loggedIn();
        System.out.println("prepay " + page.call("getPrepayParam", "{}"));
        System.out.println("pay " + page.call("sdkPay", "{\"orderId\":\"A1\",\"extra\":{\"notifyUrl\":\"http://127.0.0.1:18099/n\"},\"clientExtra\":{\"amount\":6,\"goodsId\":\"g1\",\"subject\":\"Gems\",\"desc\":\"60 gems\"}}"));
        com.xiaomi.gamecenter.sdk.MiCommplatform.payCode = 0;
        System.out.println("pay2 " + page.call("iap", "{\"orderId\":\"A2\",\"extra\":{\"notifyUrl\":\"http://127.0.0.1:18099/n\"},\"clientExtra\":{\"amount\":6,\"goodsId\":\"g1\",\"subject\":\"Gems\",\"desc\":\"60 gems\"}}"));
        page.call("sendGameEvent", "{\"event\":\"EVENT_PAY\",\"params\":{\"orderID\":\"A2\",\"price\":6,\"successTime\":" + System.currentTimeMillis() + ",\"baseInfo\":{\"goodsId\":\"g1\",\"subject\":\"Gems\"}}}");
        page.call("sendGameEvent", "{\"event\":\"EVENT_PAY\",\"params\":{\"orderID\":\"A2\",\"price\":6,\"successTime\":" + System.currentTimeMillis() + ",\"baseInfo\":{\"goodsId\":\"g1\",\"subject\":\"Gems\"}}}");
        com.xiaomi.gamecenter.sdk.MiCommplatform.payCode = -18003;
        System.out.println("pay3 " + page.call("iap", "{\"orderId\":\"A3\",\"extra\":{\"notifyUrl\":\"http://127.0.0.1:18099/n\"},\"clientExtra\":{\"amount\":6,\"goodsId\":\"g1\",\"subject\":\"Gems\",\"desc\":\"60 gems\"}}"));
        for (int i = 0; i < 100; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(50); }
        System.out.println("268 " + HostedApp.server.requests(268).size());
        for (org.json.JSONObject e : HostedApp.server.events()) {
            if (e.optString("eventName").toLowerCase().contains("infull")) System.out.println("EV " + e.optString("eventName") + " " + e.optJSONObject("event"));
            else System.out.println("ev " + e.optString("eventName"));
        }
    }
}
