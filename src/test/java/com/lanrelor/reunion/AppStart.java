/*
 * Brings MainActivity up under Robolectric and walks the player's start sequence: the page's
 * check_permission message, the privacy consent, SDK init, then login through the page bridge.
 * Each step builds on the one before: init calls checkPermission then agree, and loggedIn chains
 * agreedBefore, init and login. SDK work and server replies arrive asynchronously, so the waiting
 * helpers idle the main looper and sleep 10 ms per round. The requests and events recorded by the
 * shared HostedApp.server are queried to assert what was sent. Heard turns every SDK callback into
 * a tagged string in the caller's list.
 */
package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lanrelor.reunion.core.constant.AddictLimitType;
import com.lanrelor.reunion.core.listener.ChannelSelectPayListener;
import com.lanrelor.reunion.core.listener.CheckPrivacyListener;
import com.lanrelor.reunion.core.listener.ReunionExitGameListener;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.core.listener.ReunionLoginListener;
import com.lanrelor.reunion.core.listener.ReunionLogoutListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.core.listener.ReunionPermissionListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.core.listener.ReunionSelectPayListener;
import com.lanrelor.reunion.core.listener.ReunionWebViewListener;
import com.lanrelor.reunion.core.listener.UserOperateListener;
import com.lanrelor.reunion.view.dialog.PrivacyDialog;
import com.lorretec.ddxy.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.host.HostedApp;
import stubs.host.PageSide;

/** The app as the player starts it (MainActivity, the page's check_permission, consent, SDK init, login) and what reaches the stand-in server. */
public final class AppStart {
    /**
     * The field is static so tap times keep rising across every instance in the run.
     */
    private static long tapTime;
    public final PageSide page = new PageSide();
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    /** The app up, before the page's permission check. */
    public AppStart() {
        this(null);
    }

    /** Started by this intent (the splash's), before the page's permission check. */
    public AppStart(Intent intent) {
        // setup() takes the activity through create, start and resume; a null intent gives a plain
        // launch.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
    }

    /** A later run: the privacy flags the first start stored are there before the app starts. */
    public static AppStart agreedBefore() {
        // commit() writes synchronously, so the flags are stored before the activity is built on
        // the next line.
        RuntimeEnvironment.getApplication().getSharedPreferences("GaiaReunion", Context.MODE_PRIVATE).edit()
            .putInt("reunionPrivacyFlag2", 1).putInt("reunionPrivacyFlag3", 1).commit();
        return new AppStart();
    }

    /** Agreed before, the SDK inited, the player logged in from the page. */
    public static AppStart loggedIn() throws Exception {
        AppStart app = agreedBefore().init();
        // loggedIn requires iResult 0 and fails the test otherwise.
        assertEquals(0, app.login().getIntValue("iResult"));
        return app;
    }

    /** The page asks for consent and permissions (bridge message id 900). */
    public void checkPermission() {
        page.send("__callNative__", "{\"id\":900,\"cmd\":\"check_permission\",\"params\":{}}");
        // Idling runs the main-thread handling of the message, so a dialog that shows is up before
        // agree looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Agrees if the privacy dialog shows, waits for SDK init and the device activation; the page's answer. */
    public JSONObject agree() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // When consent was stored earlier, no privacy dialog shows and agree only waits.
        if (dialog instanceof PrivacyDialog && dialog.isShowing()) {
            dialog.findViewById(R.id.rn_privacy_btn_agree).performClick();
        }
        // Both conditions must hold: the SDK reports itself inited and the server has at least one
        // request with id 275.
        waitFor(() -> ReunionSDK.isSdkInited() && HostedApp.server.requests(275).size() > 0);
        // One try is enough because the page's answer is expected to be there once init is done.
        JSONObject answer = answer(900, 1);
        assertNotNull("check_permission answered", answer);
        return answer;
    }

    /** The page's permission check, the player's consent if asked, SDK init. */
    public AppStart init() throws Exception {
        checkPermission();
        agree();
        return this;
    }

    /** The page's Xiaomi login; its answer's params. */
    public JSONObject login() throws InterruptedException {
        return page.call("sdkLogin", "{\"iLoginSubType\":0}").getJSONObject("params");
    }

    /** The page's pay message: extra {notifyUrl}, clientExtra {amount (yuan), goodsId, subject, desc}. */
    public static String payParams(String orderId, int amount, String goodsId, String subject) {
        // For example, orderId "o1", amount 6, goodsId "g" and subject "S" give the notifyUrl
        // ".../notify/o1" and the desc "S for 6".
        JSONObject params = new JSONObject();
        params.put("payType", 1);
        params.put("productId", goodsId);
        params.put("orderId", orderId);
        params.put("extra", JSONObject.parseObject("{\"notifyUrl\":\"http://127.0.0.1:18099/notify/" + orderId + "\"}"));
        JSONObject clientExtra = new JSONObject();
        clientExtra.put("amount", amount);
        clientExtra.put("goodsId", goodsId);
        clientExtra.put("subject", subject);
        clientExtra.put("desc", subject + " for " + amount);
        params.put("clientExtra", clientExtra);
        return params.toJSONString();
    }

    /** Pays from the page; its answer's params. */
    public JSONObject pay(String cmd, String orderId, int amount, String goodsId, String subject) throws InterruptedException {
        return page.call(cmd, payParams(orderId, amount, goodsId, subject)).getJSONObject("params");
    }

    /** The page's answer to the message of this id, waiting at most tries x 10 ms; null if none came. */
    public JSONObject answer(int id, int tries) throws InterruptedException {
        for (int i = 0; i < tries; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The scan holds the list's monitor while it iterates over received.
            synchronized (page.received) {
                for (String m : page.received) {
                    // The prefix is 19 characters including the trailing space, so substring(19)
                    // leaves the JSON. The first answer with a matching id wins.
                    if (m.startsWith("__nativeCallback__ ") && JSONObject.parseObject(m.substring(19)).getIntValue("id") == id) {
                        return JSONObject.parseObject(m.substring(19));
                    }
                }
            }
            // Even with tries at 1, the method idles once and sleeps 10 ms before returning null.
            Thread.sleep(10);
        }
        return null;
    }

    /** Taps a view later than any earlier tap, so the SDK's double-tap guard lets it through. */
    public static void tap(View view) {
        // Each tap is at least 1000 ms after both the last tap and the current uptime. For
        // example, uptime 5000 and a previous tap at 3000 give 6000, and an immediate second tap
        // gives 7000.
        tapTime = Math.max(tapTime, SystemClock.uptimeMillis()) + 1000;
        SystemClock.setCurrentTimeMillis(tapTime);
        view.performClick();
    }

    /** Runs the main looper until the condition holds (at most 5 s). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 500 rounds of 10 ms, about 5 s. The condition is checked before
        // each round, so one that already holds returns without idling.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("waited 5 s", done.getAsBoolean());
    }

    /** The SDK server's event reports (uriId 0) of this name. */
    public static List<org.json.JSONObject> reports(String eventName) {
        List<org.json.JSONObject> found = new ArrayList<>();
        for (org.json.JSONObject request : HostedApp.server.requests(0)) {
            // A request matches when the eventName inside its data object equals the one asked
            // for.
            if (eventName.equals(request.optJSONObject("data").optString("eventName"))) {
                found.add(request);
            }
        }
        return found;
    }

    public static List<org.json.JSONObject> events(String name) {
        return events(name, null, null);
    }

    /** The events of this name the collector got, whose values hold key = value (any if key is null). */
    public static List<org.json.JSONObject> events(String name, String key, String value) {
        List<org.json.JSONObject> found = new ArrayList<>();
        for (org.json.JSONObject e : HostedApp.server.events()) {
            // With key null, only the name is compared. Otherwise the event's "event" object must
            // hold value under key.
            if (name.equals(e.optString("eventName"))
                && (key == null || value.equals(e.optJSONObject("event").optString(key)))) {
                found.add(e);
            }
        }
        return found;
    }

    public static org.json.JSONObject event(String name) throws InterruptedException {
        return event(name, null, null);
    }

    /** Waits (at most 5 s) for such an event to reach the collector; the newest. */
    public static org.json.JSONObject event(String name, String key, String value) throws InterruptedException {
        // The events are read again after the wait, and the last one in the collector's order is
        // returned.
        waitFor(() -> !events(name, key, value).isEmpty());
        List<org.json.JSONObject> found = events(name, key, value);
        return found.get(found.size() - 1);
    }

    /** Listens for the SDK: each answer goes, after the tag, to the list. */
    public static class Heard implements UserOperateListener, CheckPrivacyListener, ReunionPermissionListener,
        ReunionPrivacyListener, ReunionListener, ReunionWebViewListener, ReunionLogoutListener, ReunionLoginListener,
        ReunionPayListener, ReunionExitGameListener, ReunionSelectPayListener, ChannelSelectPayListener {
        private final List<String> calls;
        /**
         * The tag lets several listeners share one list; for example, the tag "center " turns
         * success into "center success".
         */
        private final String tag;

        public Heard(List<String> calls) {
            this(calls, "");
        }

        public Heard(List<String> calls, String tag) {
            this.calls = calls;
            this.tag = tag;
        }

        @Override public void hasAgreed() { calls.add(tag + "agreed before"); }
        @Override public void onAgree() { calls.add(tag + "agree"); }
        @Override public void onRefuse() { calls.add(tag + "refuse"); }
        @Override public void onSuccess() { calls.add(tag + "success"); }
        /**
         * The result is appended as its JSON text, so tests compare it as a string.
         */
        @Override public void onSuccess(org.json.JSONObject result) { calls.add(tag + result); }
        @Override public void onFailed(String msg) { calls.add(tag + msg); }
        @Override public void onFailed(int code, String msg) { calls.add(tag + code + " " + msg); }
        @Override public void onBack(org.json.JSONObject extras) { calls.add(tag + "back " + extras); }
        @Override public void onDealing() { calls.add(tag + "dealing"); }
        @Override public void onError(String msg) { calls.add(tag + "error " + msg); }
        @Override public void onCancel() { calls.add(tag + "cancel"); }
        @Override public void onConfirm() { calls.add(tag + "confirm"); }
        @Override public void onConfirm(org.json.JSONObject packageData) { calls.add(tag + "confirm " + packageData); }
        @Override public void onAddictLimit(AddictLimitType type) { calls.add(tag + "limit " + type); }
    }
}
