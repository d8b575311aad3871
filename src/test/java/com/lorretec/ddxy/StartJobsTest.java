package com.lorretec.ddxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.lanrelor.reunion.ReunionSDK;
import com.lorretec.ddxy.sdk.SDKCommon;
import com.lorretec.ddxy.sdk.SDKLifeMgr;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.PageSide;

/** The start's page calls (splash, consent and permissions) and leaving with Back. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private PageSide page;
    private MainActivity activity;

    @Before
    public void start() {
        page = new PageSide();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void closeSplashRemovesOverlay() throws Exception {
        assertNotNull(activity.findViewById(com.lorretec.ddxy.main.R.id.adviceImg));
        page.send("closeSplash", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(com.lorretec.ddxy.main.R.id.adviceImg));
    }

    @Test
    public void checkPermissionResolvesToPageOnceThePlayerAgrees() throws Exception {
        startSdk();
        assertEquals("[__nativeCallback__ {\"id\":1}]", page.received.toString());
    }

    @Test
    public void backAsksTheChannelAndLeavesOnlyWhenItConfirms() throws Exception {
        startSdk();
        for (int i = 0; i < 500 && !ReunionSDK.isSdkInited(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        final String[] exitEvent = new String[1];
        SDKCommon exitStopper = new SDKCommon() {
            @Override
            public void onGameEvent(String event, JSONObject params) {
                exitEvent[0] = event;
                throw new IllegalStateException("stops doExit before System.exit");
            }
        };
        SDKLifeMgr.getInstance().register(exitStopper);
        try {
            MiCommplatform.exitCode = 0;
            back();
            assertNull(exitEvent[0]);
            assertNull(ShadowToast.getTextOfLatestToast());
            MiCommplatform.exitCode = MiCommplatform.EXIT_CONFIRM;
            back();
        } catch (IllegalStateException expected) {
            // the app was leaving
        } finally {
            MiCommplatform.exitCode = 0;
            SDKLifeMgr.getInstance().unregister(exitStopper);
        }
        assertEquals(SDKCommon.EVENT_EXIT, exitEvent[0]);
    }

    /** The page's check_permission (id 1); the player agrees to the privacy terms if asked. */
    private void startSdk() {
        page.send("__callNative__", "{\"id\":1,\"cmd\":\"check_permission\",\"params\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.findViewById(com.lanrelor.reunion.R.id.rn_privacy_btn_agree).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
