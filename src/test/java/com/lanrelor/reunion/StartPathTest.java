package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.lanrelor.reunion.utils.ActivityUtil;
import com.lanrelor.reunion.view.dialog.PrivacyDialog;
import com.lorretec.ddxy.MainActivity;
import com.mirarix.ydxz.BokeSplashActivity;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.HostedApp;
import stubs.host.PageSide;

/** The first start as the player sees it: splash, consent, SDK init through to the servers. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void launcherToInitFinished() throws Exception {
        ActivityController<BokeSplashActivity> splash = Robolectric.buildActivity(BokeSplashActivity.class,
            new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        ViewGroup content = splash.get().findViewById(android.R.id.content);
        ImageView image = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(R.drawable.rn_splash_img_0, shadowOf(image.getDrawable()).getCreatedFromResId());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        PageSide page = new PageSide();
        Robolectric.buildActivity(MainActivity.class, next).setup();
        checkPermission(page);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        assertTrue(page.received.isEmpty());
        assertEquals("{\"id\":1}", agree(page).toString());
        assertEquals(1, ActivityUtil.getInt("reunionPrivacyFlag3", 0));
        assertEquals(1, HostedApp.server.requests(275).size());
        // the device activation carries the MSA ids the init collected
        assertFalse(HostedApp.server.requests(275).get(0).getJSONObject("data").optString("oaid").isEmpty());
        waitFor(() -> reported("onCreate") && collected("#appStart"));
    }

    /** The page asks for consent and permissions (bridge message id 1). */
    public static void checkPermission(PageSide page) {
        page.send("__callNative__", "{\"id\":1,\"cmd\":\"check_permission\",\"params\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Agrees if the privacy dialog shows, waits for SDK init; the page's answer. */
    public static JSONObject agree(PageSide page) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof PrivacyDialog && dialog.isShowing()) {
            dialog.findViewById(R.id.rn_privacy_btn_agree).performClick();
        }
        waitFor(() -> ReunionSDK.isSdkInited() && HostedApp.server.requests(275).size() > 0);
        for (String message : page.received) {
            if (message.startsWith("__nativeCallback__ ")) {
                return JSONObject.parseObject(message.substring(19));
            }
        }
        return null;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("waited 5 s", done.getAsBoolean());
    }

    /** An SDK server event report (uriId 0) with this name arrived. */
    public static boolean reported(String eventName) {
        for (org.json.JSONObject request : HostedApp.server.requests(0)) {
            if (eventName.equals(request.optJSONObject("data").optString("eventName"))) {
                return true;
            }
        }
        return false;
    }

    /** The event collector got an event with this name. */
    public static boolean collected(String eventName) {
        for (org.json.JSONObject event : HostedApp.server.events()) {
            if (eventName.equals(event.optString("eventName"))) {
                return true;
            }
        }
        return false;
    }
}
