/*
 * Robolectric test of event delivery to the hosted test server. It makes the collector fail,
 * reports events that must be cached, then runs the SDK's clock with pass so the cache thread
 * resends them. It also checks that heartbeats are not cached and go out only in the foreground,
 * and that an event reported before init arrives exactly once. The After hook restores the
 * collector so a failing run cannot break later tests.
 */
package com.lanrelor.orion;

import static com.lanrelor.reunion.AppStart.event;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lanrelor.orion.sdk.main.SdkCore;
import com.lanrelor.reunion.AppStart;
import com.lanrelor.reunion.ReunionSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.host.HostedApp;

/** Events go out on the report thread; while the collector is away they are cached and resent. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {
    @After
    public void collectorBack() {
        HostedApp.server.collectorFails = false;
    }

    /** The event times of the events of that name the collector received, in order of time. */
    private static List<Long> times(String name) throws Exception {
        List<Long> times = new ArrayList<>();
        for (JSONObject e : AppStart.events(name)) {
            times.add(e.getLong("eventTime"));
        }
        // Sorted so that the checks depend only on which times arrived, not on their arrival
        // order.
        Collections.sort(times);
        return times;
    }

    /** Lets the SDK's clock run on by ms, in steps, while its threads do real work. */
    private static void pass(long ms) throws InterruptedException {
        // Advances the main looper 500 ms per step, with a 40 ms real sleep between steps so the
        // background threads can run. For example, 18000 ms takes 36 steps and about 1.4 s of wall
        // time.
        for (long t = 0; t < ms; t += 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(40);
        }
    }

    @Test
    public void cachedWhileCollectorAwayThenResent() throws Exception {
        // reported before init: kept, and sent when init finishes
        ReunionSDK.reportEventCustom("beforeInit", 1690000000000L, new JSONObject());
        Activity activity = AppStart.agreedBefore().init().activity;
        HostedApp.server.collectorFails = true;
        for (int i = 0; i < 6; i++) {
            ReunionSDK.reportEventCustom("whileAway", 1700000000000L + i, new JSONObject().put("n", i));
        }
        SdkCore.getInstance().reportHeartbeat();
        // One real second lets the report thread try the six events and the heartbeat while the
        // collector fails. The zero count after restoring the collector shows that nothing was
        // resent at once.
        Thread.sleep(1000);
        HostedApp.server.collectorFails = false;
        Thread.sleep(500);
        assertEquals(0, times("whileAway").size());

        // the cache thread starts 10 s after init and sends one cached event each 500 ms
        pass(18000);
        assertEquals("[1700000000000, 1700000000001, 1700000000002, 1700000000003, 1700000000004, 1700000000005]",
            times("whileAway").toString());
        // heartbeats are not cached; they go out in the foreground only
        assertEquals(0, times("#heartbeat").size());
        SdkCore.getInstance().reportHeartbeat();
        assertEquals(0, event("#heartbeat").getJSONObject("event").getInt("isBackground"));
        ReunionSDK.onPause(activity);
        SdkCore.getInstance().reportHeartbeat();
        ReunionSDK.reportEventCustom("marker", 1700000000000L, new JSONObject());
        // Only the heartbeat sent before onPause may be counted. The marker was reported after the
        // background heartbeat, and waiting for it plus 300 ms gives that heartbeat time to show
        // up if it were sent.
        assertNotNull(event("marker"));
        Thread.sleep(300);
        assertEquals(1, times("#heartbeat").size());
        assertEquals("[1690000000000]", times("beforeInit").toString());
    }
}
