package com.lorretec.ddxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.lorretec.ddxy.sdk.SDKCommon;
import com.lorretec.ddxy.sdk.SDKLifeMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.host.PageSide;

/** The start's page calls (splash, permissions) and leaving with Back. */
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
    public void checkPermissionResolvesToPage() throws Exception {
        assertEquals("{\"id\":1}", page.call("check_permission", "{}").toString());
    }

    @Test
    public void backToastsThenExitsOnSecondBackWithinTwoSeconds() throws InterruptedException {
        back();
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100);
        back();
        assertEquals(2, ShadowToast.shownToastCount());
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
            back();
        } finally {
            SDKLifeMgr.getInstance().unregister(exitStopper);
        }
        assertEquals(SDKCommon.EVENT_EXIT, exitEvent[0]);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    private void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
