/*
 * Robolectric tests of the report entry points against the hosted collector. One test sends each
 * kind of report and checks event names and renamed fields. One holds the report thread busy to
 * show that an event keeps its own time. One sends bad values and a repeated order and checks that
 * none of them arrives. AppStart.event looks events up by name, optionally filtered by one field
 * value.
 */
package com.lanrelor.orion;

import static com.lanrelor.reunion.AppStart.event;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanrelor.orion.sdk.core.constant.AdEventName;
import com.lanrelor.orion.sdk.main.GaiaOrion;
import com.lanrelor.orion.sdk.main.SdkCore;
import com.lanrelor.reunion.AppStart;
import com.lanrelor.reunion.ReunionSDK;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

import stubs.host.HostedApp;

/** The SDK's reports reach the collector in its event format; bad values are refused. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the second sends #infullSuccess too
public class ReportsTest {
    /**
     * Base event time; reports add small offsets to it so each event's time identifies that event.
     */
    private static final long T = 1700000000000L;

    private static JSONObject props(String key, Object value) throws Exception {
        return new JSONObject().put(key, value);
    }

    @Test
    public void reportsReachCollector() throws Exception {
        Activity activity = AppStart.agreedBefore().init().activity;
        ReunionSDK.reportEventRegister(21, "acct21", 3, T, null);
        ReunionSDK.reportEventLogin(21, "acct21", 3, T + 1, true, true, 20, T - 5, T - 9, null);
        ReunionSDK.reportEventRoleSet(activity, "r9", "Mage", 31, "s1", "North", null, T + 2, 500, 1, null);
        ReunionSDK.reportEventBindMobile("13800000000", T + 3, null);
        // An empty identity string is accepted, unlike the empty values in the refusal test.
        ReunionSDK.reportEventIdentity("", T + 4, null);
        ReunionSDK.reportEventInfullRequest("ord-r", T + 5, "p1", "Coins", 1, 2, 3, 600, null);
        ReunionSDK.reportEventInfullCancel("ord-c", T + 6, "p1", "Coins", 1, 2, 3, 600, null);
        ReunionSDK.reportEventInfullSuccess("ord-s", T + 7, "p1", "Coins", 1, 2, 3, 600, null);
        ReunionSDK.reportGameShowStart(props("scene", "hall"));
        ReunionSDK.reportGameStart(activity, T + 8, null);
        ReunionSDK.reportGameEnd(activity, T + 15, null);
        ReunionSDK.reportEventAppExit(T + 9, null);
        ReunionSDK.reportEventCustom("openShop", T + 10, props("shop", 2));
        ReunionSDK.reportAdEvent(AdEventName.MEDIA_EFFECTIVE, T + 11, props("media", 1));
        ReunionSDK.reportAdEvent("adShown", T + 12, props("slot", 4));
        ReunionSDK.reportEventUserSet(props("vip", 3), T + 13);
        ReunionSDK.reportEventLogout(T + 14, null);

        // The userName filter picks this register event, since the queued-time test also sends
        // #register with acct22.
        JSONObject register = event("#register", "userName", "acct21");
        // The envelope keys expected on a collector event: ids, name and time plus the event, cp,
        // publish and device sections.
        for (String key : new String[] {"logId", "logSessionId", "logRn", "eventName", "eventTime", "event", "cp",
            "publish", "device"}) {
            assertTrue(key, register.has(key));
        }
        assertEquals(T, register.getLong("eventTime"));
        assertEquals(21, register.getJSONObject("cp").getInt("#cpUserId"));
        assertEquals("acct21 3", register.getJSONObject("event").getString("userName") + " "
            + register.getJSONObject("event").getInt("regType"));
        // gameRegTime comes from the last time argument of the login call, T - 9, not from T - 5
        // before it.
        assertEquals(T - 9, event("#login").getJSONObject("event").getLong("gameRegTime"));
        assertEquals(31, event("#roleSet").getJSONObject("event").getInt("RoleLevel"));
        assertEquals(T + 3, event("#bindPhone").getJSONObject("event").getLong("bindTime"));
        assertEquals(T + 4, event("#identityAuth").getJSONObject("event").getLong("identityTime"));
        assertEquals(T + 5, event("#infullReq").getJSONObject("event").getLong("createTime"));
        assertEquals(T + 6, event("#infullCancel").getJSONObject("event").getLong("cancelTime"));
        assertEquals("ord-s", event("#infullSuccess").getJSONObject("event").getString("cpOrderNo"));
        // The scene property is renamed pubscene in #pubGameShowStart.
        assertEquals("hall", event("#pubGameShowStart").getJSONObject("event").getString("pubscene"));
        assertEquals(T + 9, event("#exit").getJSONObject("event").getLong("exitTime"));
        assertEquals(2, event("openShop").getJSONObject("event").getInt("shop"));
        // MEDIA_EFFECTIVE is sent as #mediaEffective with the time given.
        assertEquals(T + 11, event("#mediaEffective").getLong("eventTime"));
        assertEquals(4, event("adShown").getJSONObject("event").getInt("slot"));
        assertEquals(3, event("#userSet").getJSONObject("event").getInt("vip"));
        assertEquals("acct21", event("#logout").getJSONObject("event").getString("userName"));
        // game start and end go to the SDK server's event report (the push click: PushTest)
        assertFalse(AppStart.reports("gameStart").isEmpty() || AppStart.reports("gameEnd").isEmpty());
    }

    /** A time that the game sets for its next event does not move the event queued before it. */
    @Test
    public void eventKeepsTheTimeItWasQueuedWith() throws Exception {
        AppStart.agreedBefore().init();
        // The latch keeps the report handler busy, so the register event is still waiting to run
        // when setTime changes the time.
        CountDownLatch busy = new CountDownLatch(1);
        SdkCore.getInstance().reportHandler.post(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the handler thread can still see it.
                Thread.currentThread().interrupt();
            }
        });
        ReunionSDK.reportEventRegister(22, "acct22", 3, T, null);
        // This runs after the register is queued but before it is handled, so the register must
        // still carry T.
        SdkCore.getInstance().setTime(T + 1);
        busy.countDown();
        assertEquals(T, event("#register", "userName", "acct22").getLong("eventTime"));
        ReunionSDK.reportEventLogin(22, "acct22", 3, T + 1, true, true, 20, T - 5, T - 9, null);
        // This login passes T + 1 itself, so its eventTime is T + 1.
        assertEquals(T + 1, event("#login", "userName", "acct22").getLong("eventTime"));
    }

    @Test
    public void reportsRefuseBadValuesAndInfullSuccessOncePerOrder() throws Exception {
        Activity activity = AppStart.agreedBefore().init().activity;
        // Each report down to the repeated order breaks one rule and must never reach the
        // collector. Each one is marked by a bad property, a bad- order id or the time T + 99,
        // which the scan below looks for.
        ReunionSDK.reportEventInfullRequest("", T, "p1", "Coins", 1, 2, 3, 600, props("bad", 1));
        ReunionSDK.reportEventInfullCancel("bad-2", T, "", "Coins", 1, 2, 3, 600, null);
        // Differs from a valid cancel only in the 0 as its seventh argument.
        ReunionSDK.reportEventInfullCancel("bad-3", T, "p1", "Coins", 1, 2, 0, 600, null);
        // T / 1000 is a seconds-scale time, so it is refused.
        ReunionSDK.reportEventInfullCancel("bad-4", T / 1000, "p1", "Coins", 1, 2, 3, 600, null);
        ReunionSDK.reportEventInfullSuccess("bad-5", T, "p1", "Coins", 650, null);
        ReunionSDK.reportEventRegister(0, "acct", 3, T, props("bad", 6));
        ReunionSDK.reportEventLogin(5, "acct", 0, T, true, true, 20, T, T, props("bad", 7));
        // Its last time is in seconds rather than milliseconds.
        ReunionSDK.reportEventLogin(5, "acct", 1, T, true, true, 20, T, 1700000000, props("bad", 8));
        // Custom events may use neither a reserved # name nor an empty name.
        ReunionSDK.reportEventCustom("#login", T, props("bad", 9));
        ReunionSDK.reportEventCustom("", T, props("bad", 10));
        // A plain string equal to a reserved ad event name is refused, while the enum form and
        // other names are accepted in the first test.
        ReunionSDK.reportAdEvent(AdEventName.MEDIA_EFFECTIVE.getName(), T, props("bad", 11));
        ReunionSDK.reportEventRoleSet(activity, "", "Mage", 1, "s", "S", null, T, 1, 1, props("bad", 12));
        // An empty role object is refused; its only marker is the unique time T + 99.
        GaiaOrion.reportEventRoleSet(new JSONObject(), T + 99);
        ReunionSDK.reportEventBindMobile("", T, props("bad", 14));
        // A negative time is refused.
        ReunionSDK.reportEventAppExit(-T, props("bad", 15));
        // Reporting the same order twice must yield exactly one #infullSuccess.
        for (int i = 0; i < 2; i++) {
            ReunionSDK.reportEventInfullSuccess("ord-once", T, "p1", "Coins", 600, null);
        }
        ReunionSDK.reportEventCustom("marker", T, props("end", 1));

        assertNotNull(event("marker"));
        // The marker was reported last; once it has arrived, 300 ms more lets any report still in
        // flight arrive before the scan.
        Thread.sleep(300);
        int once = 0;
        for (JSONObject e : HostedApp.server.events()) {
            String values = e.getJSONObject("event").toString();
            // Scans every event the server received, so a refused report that slipped through
            // under any name is still caught.
            assertFalse(values, values.contains("\"bad") || values.contains("bad-")
                || e.getLong("eventTime") == T + 99);
            once += values.contains("ord-once") ? 1 : 0;
        }
        assertEquals(1, once);
    }
}
