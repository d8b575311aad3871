package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.lanrelor.reunion.core.helper.PayInfoHelper;
import com.lanrelor.reunion.view.dialog.PayConfirmDialog;
import com.lorretec.ddxy.MainActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.host.PageSide;

/** A pay still pending when the player comes back from the pay screen: the pay-confirm dialog ends it. */
@RunWith(RobolectricTestRunner.class)
public class PayConfirmTest {
    @After
    public void resetStandIns() {
        MiCommplatform.payCode = MiCommplatform.PAY_UNPAID;
    }

    @Test
    public void restartWithPayPendingShowsConfirmWhoseButtonsEndThePay() throws Exception {
        PageSide page = new PageSide();
        ActivityController<MainActivity> app = PayTest.loggedIn(page);

        leaveForPayScreen(page, app, "C1");
        tap(R.id.rn_pc_tv_cancel);
        assertEquals(JSONObject.parseObject("{\"iResult\":1,\"strMsg\":\"\"}"), PayTest.answer(page, 901, 500));
        assertEquals("POC1", PayTest.event("#infullCancel", "cpOrderNo", "C1").getString("platformOrderNo"));

        leaveForPayScreen(page, app, "C2");
        tap(R.id.rn_pc_tv_success);
        assertEquals(JSONObject.parseObject("{\"iResult\":0}"), PayTest.answer(page, 901, 500));
    }

    /** Pays from the page; while the Xiaomi pay screen is up the app is stopped, then the player comes back. */
    private static void leaveForPayScreen(PageSide page, ActivityController<MainActivity> app, String orderId)
        throws Exception {
        page.received.clear();
        page.send("__callNative__", "{\"id\":901,\"cmd\":\"sdkPay\",\"params\":"
            + PayTest.payParams(orderId, 6, "g6", "Gems") + "}");
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 500 && PayInfoHelper.getPendingPay() == null; i++) {
            if (!looper.isIdle()) {
                looper.runOneTask();
            } else {
                Thread.sleep(10);
            }
        }
        app.pause().stop();
        app.restart().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayConfirmDialog && dialog.isShowing());
        assertFalse(page.received.toString().contains("\"id\":901"));
    }

    private static void tap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
