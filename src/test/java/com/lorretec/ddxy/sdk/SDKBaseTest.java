/*
 * TestSDK stubs SDKBase so login starts nothing and pay can arm a timeout. The tests then call the
 * result callbacks by hand and check that only the newest pending login or pay ever gets a result.
 * Results arrive on the main looper, so each step runs it before the next check.
 */
package com.lorretec.ddxy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.lorretec.ddxy.Promise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One login and one pay pending at a time. */
@RunWith(RobolectricTestRunner.class)
public class SDKBaseTest {
    static class TestSDK extends SDKBase {
        /**
         * The value passed to startPayTimeout. At 0, payInner arms no timeout at all.
         */
        long payTimeout;

        @Override
        protected void loginInner(int iLoginSubType) {
        }

        @Override
        public Promise getPrepayParam(int payType, String productID, String productName) {
            return Promise.Resolve(null);
        }

        @Override
        protected void payInner(int payType, String name, String orderID, JSONObject serverExtra, JSONObject clientExtra) {
            if (payTimeout > 0) {
                startPayTimeout(payTimeout);
            }
        }
    }

    private final TestSDK sdk = new TestSDK();
    private final List<String> seen = new ArrayList<>();

    private Promise.INext record(final String tag) {
        // The next value is seen.add's boolean. The tests only look at seen.
        return v -> seen.add(tag + ":" + v);
    }

    private static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void secondLoginReplacesFirstAndOnlyOneResultIsDelivered() {
        sdk.login(0).Then(record("first"));
        // relogin replaces the pending login. The success then goes only to "second", and the
        // later error finds nothing pending, so seen has exactly one entry.
        sdk.relogin(0).Then(record("second"));
        run(0);
        sdk.onLoginSucc("open-1", "tok", null);
        sdk.onLoginError("late");
        run(0);
        assertEquals(1, seen.size());
        assertTrue(seen.get(0), seen.get(0).startsWith("second:{") && seen.get(0).contains("\"openId\":\"open-1\"")
                && seen.get(0).contains("\"iResult\":0"));
    }

    @Test
    public void payTimeoutEndsOnlyThePayItWasStartedFor() {
        sdk.payTimeout = 5;
        // o1 arms a timeout of 5. o2 then replaces o1 with no timeout. Nothing appears after
        // run(6000), which shows o1's timer did not end o2. onPaySucc gives "second" iResult 0,
        // and o3's own timeout gives "third" iResult -3.
        sdk.pay(1, "p", "o1", null, null).Then(record("first"));
        run(0);
        sdk.payTimeout = 0;
        sdk.pay(1, "p", "o2", null, null).Then(record("second"));
        run(6000);
        assertTrue(seen.isEmpty());
        sdk.onPaySucc();
        run(0);
        sdk.payTimeout = 5;
        sdk.pay(1, "p", "o3", null, null).Then(record("third"));
        run(6000);
        assertEquals(Arrays.asList("second:{\"iResult\":0}", "third:{\"iResult\":-3}"), seen);
    }
}
