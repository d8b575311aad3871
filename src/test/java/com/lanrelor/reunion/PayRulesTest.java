/*
 * Checks the order checks a pay runs before asking the pay limit, and how the Xiaomi MiBuyInfo is
 * built by amount or by product code. It also checks how each Xiaomi pay code reaches the page,
 * and a second test calls the mini PayAdapter directly. The stub server's channelProducts and
 * MiCommplatform.payCode are static and reset after each test.
 */
package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.lanrelor.reunion.apiadapter.xiaomi.PayAdapter;
import com.lanrelor.reunion.core.bean.OrderInfo;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.mirarix.ydxz.stubs.StubServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.host.HostedApp;

/** The rules pay rests on: the order checks, product-code against amount pay, the pay codes' results; the mini channel. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {
    @After
    public void resetStandIns() {
        HostedApp.server.channelProducts = false;
        MiCommplatform.payCode = MiCommplatform.PAY_UNPAID;
    }

    @Test
    public void checksPayPathsAndPayCodes() throws Exception {
        final List<String> heard = new ArrayList<>();
        AppStart app = AppStart.loggedIn();
        // 650 is not a multiple of 100, so this direct call fails the amount check. The page's
        // amounts, like 6, become 600 and pass.
        ReunionSDK.pay(app.activity, new AppStart.Heard(heard), "R0", 650, "g6", "Gems", "其他", "", null, null, "", "", null, 1);

        // each failed check reaches the page as an error, before the pay limit is asked; so does a refused order
        assertEquals("[error pay fail, amount(支付金额) 必须是100的倍数!]", heard.toString());
        // An empty order id, amount 0, a blank productId and an empty productName each fail with
        // their own message; a single space counts as a null productId.
        assertEquals("pay fail, appOrderNo can not be null!", app.pay("sdkPay", "", 6, "g6", "Gems").getString("strMsg"));
        assertEquals("pay fail, amount(支付金额) 必须是100的倍数!", app.pay("sdkPay", "R1", 0, "g6", "Gems").getString("strMsg"));
        assertEquals("pay fail, productId can not be null!", app.pay("sdkPay", "R1", 6, " ", "Gems").getString("strMsg"));
        assertEquals("pay fail, productName can not be null!", app.pay("sdkPay", "R1", 6, "g6", "").getString("strMsg"));
        // None of the failed checks reached the limit request.
        assertEquals(0, HostedApp.server.requests(268).size());
        // A failed 274 order request answers with the server's message.
        HostedApp.server.failNext(274, StubServer.BAD_REQUEST);
        assertEquals("failed as the test asked", app.pay("sdkPay", "R1", 6, "g6", "Gems").getString("strMsg"));

        // by amount (yuan) for the channel user, unless the order's product has a channel product id
        app.pay("sdkPay", "R2", 6, "g6", "Gems");
        // PayAdapter.miBuyInfo holds the last info built: order CO plus the id, amount 6 in yuan,
        // no product code, and the channel user id as cp user info.
        MiBuyInfo byAmount = PayAdapter.miBuyInfo;
        assertEquals("COR2 6 null " + UserAuthHelper.getChannelUserInfo().getString("channelUserId"),
            byAmount.getCpOrderId() + " " + byAmount.getAmount() + " " + byAmount.getProductCode() + " " + byAmount.getCpUserInfo());
        // With channel products the info carries product code g6, amount 0 and count 1 instead.
        HostedApp.server.channelProducts = true;
        app.pay("sdkPay", "R3", 6, "g6", "Gems");
        MiBuyInfo byCode = PayAdapter.miBuyInfo;
        assertEquals("COR3 0 g6 1", byCode.getCpOrderId() + " " + byCode.getAmount() + " " + byCode.getProductCode() + " " + byCode.getCount());

        // the Xiaomi pay's code as the page hears it: 0 paid, 1 error or cancel, -1 pending
        int[] codes = {0, -18006, -18003, -18004, -18005, -7};
        String[] results = {"{\"iResult\":0}", "{\"iResult\":-1}", "{\"iResult\":1,\"strMsg\":\"\"}",
            "{\"iResult\":1,\"strMsg\":\"支付失败(-18004)\"}", "{\"iResult\":1,\"strMsg\":\"支付失败，重复下单(-18005)\"}",
            "{\"iResult\":1,\"strMsg\":\"支付失败(-7)\"}"};
        // Each pay uses a new order P0 to P5. -18006 gives -1, -18003 gives 1 with an empty
        // message, and the other codes give 1 with their failure text.
        for (int i = 0; i < codes.length; i++) {
            MiCommplatform.payCode = codes[i];
            assertEquals("code " + codes[i], JSONObject.parseObject(results[i]), app.pay("iap", "P" + i, 6, "g6", "Gems"));
        }
    }

    @Test
    public void miniChannelConfirmsAndPaysNothing() {
        final List<String> heard = new ArrayList<>();
        // Null and empty arguments are accepted. openPayPage confirms infullType 0, and pay
        // answers the not-supported error.
        com.lanrelor.reunion.apiadapter.mini.PayAdapter mini = new com.lanrelor.reunion.apiadapter.mini.PayAdapter();
        mini.openPayPage(null, null, new AppStart.Heard(heard));
        mini.pay(null, new OrderInfo(), new AppStart.Heard(heard));
        assertEquals("[confirm {\"infullType\":0}, error 支付失败，当前渠道不支持支付！]", heard.toString());
    }
}
