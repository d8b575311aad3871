/*
 * Covers a pay still pending when the app is stopped and restarted. On resume a PayConfirmDialog
 * shows, and the page's request id 901 gets no answer until a button is chosen. Cancel answers
 * iResult 1 and posts #infullCancel for the order; success answers iResult 0. leaveForPayScreen
 * sends sdkPay, steps the main looper until PayInfoHelper holds a pending pay, then cycles the
 * activity.
 */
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


/** A pay still pending when the player comes back from the pay screen: the pay-confirm dialog ends it. */
@RunWith(RobolectricTestRunner.class)
public class PayConfirmTest {
    @Test
    public void restartWithPayPendingShowsConfirmWhoseButtonsEndThePay() throws Exception {
        AppStart app = AppStart.loggedIn();

        leaveForPayScreen(app, "C1");
        tap(R.id.rn_pc_tv_cancel);
        assertEquals(JSONObject.parseObject("{\"iResult\":1,\"strMsg\":\"\"}"), app.answer(901, 500).getJSONObject("params"));
        // The platform order number is PO followed by the cp order number: C1 gives POC1.
        assertEquals("POC1", AppStart.event("#infullCancel", "cpOrderNo", "C1").getJSONObject("event").getString("platformOrderNo"));

        leaveForPayScreen(app, "C2");
        tap(R.id.rn_pc_tv_success);
        assertEquals(JSONObject.parseObject("{\"iResult\":0}"), app.answer(901, 500).getJSONObject("params"));
    }

    /** Pays from the page; while the Xiaomi pay screen is up the app is stopped, then the player comes back. */
    private static void leaveForPayScreen(AppStart app, String orderId) throws Exception {
        // Cleared so the check below only sees messages sent since this pay.
        app.page.received.clear();
        app.page.send("__callNative__", "{\"id\":901,\"cmd\":\"sdkPay\",\"params\":"
            + AppStart.payParams(orderId, 6, "g6", "Gems") + "}");
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs one main-looper task at a time, sleeping 10 ms when the looper is idle, for at most
        // 500 rounds. If the pay never becomes pending, the dialog assertion below fails.
        for (int i = 0; i < 500 && PayInfoHelper.getPendingPay() == null; i++) {
            if (!looper.isIdle()) {
                looper.runOneTask();
            } else {
                Thread.sleep(10);
            }
        }
        // Pause and stop, then restart and resume, stand for the app going behind the pay screen
        // and coming back.
        app.controller.pause().stop();
        app.controller.restart().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayConfirmDialog && dialog.isShowing());
        // No answer to 901 yet: the pay waits on the dialog.
        assertFalse(app.page.received.toString().contains("\"id\":901"));
    }

    private static void tap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
