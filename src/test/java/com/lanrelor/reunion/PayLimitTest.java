/*
 * Checks the pay limit request (268). The stub server's allowInfullAmount caps what may be paid,
 * and a pay over it shows AddictLimitDialog instead of placing an order. The server's and
 * MiCommplatform's static settings are put back after the test.
 */
package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.alibaba.fastjson.JSONObject;
import com.lanrelor.reunion.view.dialog.AddictLimitDialog;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.HostedApp;

/** The pay limit (268): a refused amount shows the addiction-limit dialog and the page hears the limit. */
@RunWith(RobolectricTestRunner.class)
public class PayLimitTest {
    @After
    public void resetStandIns() {
        // Both are static and would otherwise carry over into later tests.
        HostedApp.server.allowInfullAmount = -1;
        MiCommplatform.payCode = MiCommplatform.PAY_UNPAID;
    }

    @Test
    public void refusedAmountShowsAddictLimitDialogAndPageHearsLimit() throws Exception {
        AppStart app = AppStart.loggedIn();

        // 599 is just under the 600 this pay asks for (6 becomes 600), so the pay is refused.
        HostedApp.server.allowInfullAmount = 599;
        app.page.send("__callNative__", "{\"id\":901,\"cmd\":\"sdkPay\",\"params\":" + AppStart.payParams("L1", 6, "g6", "Gems") + "}");
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AddictLimitDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No answer within 50 ms and no 274 order: the pay stops at the dialog.
        assertNull(app.answer(901, 50));
        assertTrue(HostedApp.server.requests(274).isEmpty());
        dialog.findViewById(R.id.rn_ia_btn_confirm).performClick();
        // Confirming the dialog answers the page with iResult 1 and an empty message.
        assertEquals(JSONObject.parseObject("{\"iResult\":1,\"strMsg\":\"\"}"), app.answer(901, 500).getJSONObject("params"));

        // the amount up to the allowed one pays; a failed limit request lets the pay through
        HostedApp.server.allowInfullAmount = 600;
        MiCommplatform.payCode = 0;
        // An allowed 600 equals the amount, so the pay succeeds.
        assertEquals(JSONObject.parseObject("{\"iResult\":0}"), app.pay("sdkPay", "L2", 6, "g6", "Gems"));
        HostedApp.server.allowInfullAmount = 0;
        // The limit request fails with 1002, yet the pay still goes through.
        HostedApp.server.failNext(268, 1002);
        MiCommplatform.payCode = 0;
        assertEquals(JSONObject.parseObject("{\"iResult\":0}"), app.pay("sdkPay", "L3", 6, "g6", "Gems"));
        // One 268 per pay: three pays, three requests.
        assertEquals(3, HostedApp.server.requests(268).size());
    }
}
