package com.lanrelor.orion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.helper.PrivacyFlagHelper;
import com.lorretec.ddxy.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.host.HostedApp;
import stubs.host.PageSide;

/** The page's game events reach the event collector with the page's values. */
@RunWith(RobolectricTestRunner.class)
public class GameEventsTest {
    static final String ROLE = "{\"roleID\":\"r7\",\"name\":\"Hero\",\"roleLevel\":12,\"serverId\":\"s3\","
        + "\"serverName\":\"East\",\"serverTime\":1700000000000,\"fight\":900,\"vipLevel\":2}";

    /** Starts the app as the device does; the page asks for permissions (privacy agreed before). */
    static MainActivity startApp(PageSide page) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PrivacyFlagHelper.agreePrivacy();
        assertNotNull(page.call("check_permission", "{}"));
        for (int i = 0; i < 500 && !ReunionSDK.isSdkInited(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(ReunionSDK.isSdkInited());
        return activity;
    }

    /** The newest event of that name the collector received in 5 s, else null. */
    static JSONObject event(String name) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            java.util.List<JSONObject> events = HostedApp.server.events();
            for (int j = events.size() - 1; j >= 0; j--) {
                if (name.equals(events.get(j).optString("eventName"))) {
                    return events.get(j);
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void gameEvent(PageSide page, String name, String params) throws InterruptedException {
        assertNotNull(page.call("sendGameEvent", "{\"event\":\"" + name + "\",\"params\":" + params + "}"));
    }

    @Test
    public void pageGameEventsReachCollector() throws Exception {
        PageSide page = new PageSide();
        startApp(page);
        String openId = page.call("sdkLogin", "{}").getJSONObject("params").getJSONObject("reqData")
            .getString("openId");
        String user = "{\"userId\":55,\"regDate\":1700000000000}";
        gameEvent(page, "EVENT_REGIST", user);
        gameEvent(page, "EVENT_LOGIN", user);
        gameEvent(page, "EVENT_CREATE_ROLE", ROLE);
        gameEvent(page, "EVENT_LOGIN_GAMESERVER", ROLE);
        gameEvent(page, "EVENT_PAY", "{\"orderID\":\"o-1\",\"price\":30,\"successTime\":1700000001000,"
            + "\"baseInfo\":{\"goodsId\":\"g1\",\"subject\":\"Gems\"}}");
        gameEvent(page, "EVENT_LOGOUT", ROLE);

        JSONObject register = event("#register");
        assertEquals(1700000000000L, register.getJSONObject("event").getLong("regTime"));
        assertEquals(55, register.getJSONObject("cp").getInt("#cpUserId"));
        assertEquals(openId, register.getJSONObject("publish").getString("authUserId"));
        assertEquals(1700000000000L, event("#login").getJSONObject("event").getLong("gameRegTime"));
        for (String name : new String[] {"#createRole", "#roleLogin", "#roleLogout"}) {
            JSONObject role = event(name);
            assertEquals(1700000000000L, role.getLong("eventTime"));
            JSONObject values = role.getJSONObject("event");
            assertEquals("r7 Hero 12 s3 East 900 2", values.getString("roleId") + " " + values.getString("roleName")
                + " " + values.getInt("RoleLevel") + " " + values.getString("ServerId") + " "
                + values.getString("ServerName") + " " + values.getLong("FightingCapacity") + " "
                + values.getInt("VipLevel"));
        }
        assertEquals("r7", event("#roleLogin").getJSONObject("cp").getString("roleId"));
        JSONObject pay = event("#infullSuccess");
        assertEquals(1700000001000L, pay.getLong("eventTime"));
        JSONObject order = pay.getJSONObject("event");
        assertEquals("o-1 g1 Gems 3000", order.getString("cpOrderNo") + " " + order.getString("productId") + " "
            + order.getString("productName") + " " + order.getInt("amount"));
    }
}
