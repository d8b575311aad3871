package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.lanrelor.reunion.view.dialog.AddictLimitDialog;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.HostedApp;
import stubs.host.PageSide;

/** The pay limit (268): a refused amount shows the addiction-limit dialog and the page hears the limit. */
@RunWith(RobolectricTestRunner.class)
public class PayLimitTest {
    @After
    public void resetStandIns() {
        HostedApp.server.allowInfullAmount = -1;
        MiCommplatform.payCode = MiCommplatform.PAY_UNPAID;
    }

    @Test
    public void refusedAmountShowsAddictLimitDialogAndPageHearsLimit() throws Exception {
        PageSide page = new PageSide();
        PayTest.loggedIn(page);

        HostedApp.server.allowInfullAmount = 599;
        page.send("__callNative__", "{\"id\":901,\"cmd\":\"sdkPay\",\"params\":" + PayTest.payParams("L1", 6, "g6", "Gems") + "}");
        for (int i = 0; i < 500 && !(ShadowDialog.getLatestDialog() instanceof AddictLimitDialog); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AddictLimitDialog && dialog.isShowing());
        assertNull(PayTest.answer(page, 901, 50));
        assertTrue(HostedApp.server.requests(274).isEmpty());
        dialog.findViewById(R.id.rn_ia_btn_confirm).performClick();
        assertEquals(JSONObject.parseObject("{\"iResult\":1,\"strMsg\":\"\"}"), PayTest.answer(page, 901, 500));

        // the amount up to the allowed one pays; a failed limit request lets the pay through
        HostedApp.server.allowInfullAmount = 600;
        MiCommplatform.payCode = 0;
        assertEquals(JSONObject.parseObject("{\"iResult\":0}"), PayTest.pay(page, "sdkPay", "L2", 6, "g6", "Gems"));
        HostedApp.server.allowInfullAmount = 0;
        HostedApp.server.failNext(268, 1002);
        MiCommplatform.payCode = 0;
        assertEquals(JSONObject.parseObject("{\"iResult\":0}"), PayTest.pay(page, "sdkPay", "L3", 6, "g6", "Gems"));
        assertEquals(3, HostedApp.server.requests(268).size());
    }
}
