package com.lanrelor.orion;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.helper.PrivacyFlagHelper;
import com.lorretec.ddxy.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.host.HostedApp;
import stubs.host.PageSide;

@RunWith(RobolectricTestRunner.class)
public class GameEventsTest {
    @Test
    public void explore() throws Exception {
        PageSide page = new PageSide();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PrivacyFlagHelper.agreePrivacy();
        System.out.println("perm " + page.call("check_permission", "{}"));
        for (int i = 0; i < 300 && !ReunionSDK.isSdkInited(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("inited " + ReunionSDK.isSdkInited());
        System.out.println("login " + page.call("sdkLogin", "{}"));
        String role = "{\"roleID\":\"r7\",\"name\":\"Hero\",\"roleLevel\":12,\"serverId\":\"s3\",\"serverName\":\"East\",\"serverTime\":1700000000000,\"fight\":900,\"vipLevel\":2}";
        page.send("__callNative__", "{\"id\":50,\"cmd\":\"sendGameEvent\",\"params\":{\"event\":\"EVENT_REGIST\",\"params\":{\"userId\":55,\"regDate\":1700000000000}}}");
        page.send("__callNative__", "{\"id\":51,\"cmd\":\"sendGameEvent\",\"params\":{\"event\":\"EVENT_LOGIN\",\"params\":{\"userId\":55,\"regDate\":1700000000000}}}");
        page.send("__callNative__", "{\"id\":52,\"cmd\":\"sendGameEvent\",\"params\":{\"event\":\"EVENT_CREATE_ROLE\",\"params\":" + role + "}}");
        page.send("__callNative__", "{\"id\":53,\"cmd\":\"sendGameEvent\",\"params\":{\"event\":\"EVENT_LOGIN_GAMESERVER\",\"params\":" + role + "}}");
        page.send("__callNative__", "{\"id\":54,\"cmd\":\"sendGameEvent\",\"params\":{\"event\":\"EVENT_PAY\",\"params\":{\"orderID\":\"o-1\",\"price\":30,\"successTime\":1700000001000,\"baseInfo\":{\"goodsId\":\"g1\",\"subject\":\"Gems\"}}}}");
        page.send("__callNative__", "{\"id\":55,\"cmd\":\"sendGameEvent\",\"params\":{\"event\":\"EVENT_LOGOUT\",\"params\":" + role + "}}");
        for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(200); }
        shadowOf(Looper.getMainLooper()).idle();
        for (Object e : HostedApp.server.events()) System.out.println("EV " + ((org.json.JSONObject) e).optString("eventName") + " " + ((org.json.JSONObject) e).opt("eventTime")+ " " + ((org.json.JSONObject) e).opt("logRn"));
        System.out.println("received " + page.received);
    }
}
