/*
 * Robolectric test that drives the page's sendGameEvent bridge with six game events and checks
 * what the collector receives. The page's names become # events and its fields land under renamed
 * keys. ROLE is shared by the three role events; gameEvent wraps a name and its params into the
 * page's JSON call.
 */
package com.lanrelor.orion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.lanrelor.reunion.AppStart.event;

import com.lanrelor.reunion.AppStart;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.PageSide;

/** The page's game events reach the event collector with the page's values. */
@RunWith(RobolectricTestRunner.class)
public class GameEventsTest {
    /**
     * serverTime becomes each role event's eventTime, and fight and vipLevel become
     * FightingCapacity and VipLevel.
     */
    static final String ROLE = "{\"roleID\":\"r7\",\"name\":\"Hero\",\"roleLevel\":12,\"serverId\":\"s3\","
        + "\"serverName\":\"East\",\"serverTime\":1700000000000,\"fight\":900,\"vipLevel\":2}";

    private static void gameEvent(PageSide page, String name, String params) throws InterruptedException {
        // Concatenates the name and the raw params text into the request, so params must already
        // be valid JSON text; a null reply from the page fails the test.
        assertNotNull(page.call("sendGameEvent", "{\"event\":\"" + name + "\",\"params\":" + params + "}"));
    }

    @Test
    public void pageGameEventsReachCollector() throws Exception {
        AppStart app = AppStart.agreedBefore().init();
        PageSide page = app.page;
        // The register event must carry the openId from this login reply as its authUserId.
        String openId = app.login().getJSONObject("reqData").getString("openId");
        // regDate feeds regTime in #register and gameRegTime in #login, and userId becomes
        // #cpUserId.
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
        // A price of 30 arrives as an amount of 3000, a hundredfold scale; orderID, goodsId and
        // subject become cpOrderNo, productId and productName.
        assertEquals("o-1 g1 Gems 3000", order.getString("cpOrderNo") + " " + order.getString("productId") + " "
            + order.getString("productName") + " " + order.getInt("amount"));
    }
}
