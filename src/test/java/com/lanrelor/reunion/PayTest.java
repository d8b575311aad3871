/*
 * Follows one logged-in player's pays from the page through the prepay parameters, the limit
 * request (268), the order request (274), the Xiaomi pay and the reports the SDK posts. It then
 * covers the pay page and the order listener. MiCommplatform.payCode picks each pay's result and
 * is reset to PAY_UNPAID after the test. Reports are found by event name and one field value
 * through AppStart.event, so each order's ids tie its request, result and reports together.
 */
package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.lanrelor.reunion.core.helper.ReportHelper;
import com.lanrelor.reunion.core.listener.ReunionOrderListener;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.host.HostedApp;

/** Pay from the page: prepay parameters, the pay limit, the order, the Xiaomi pay, the infull reports; the pay page and order listener. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    @After
    public void resetStandIns() {
        MiCommplatform.payCode = MiCommplatform.PAY_UNPAID;
    }

    @Test
    public void payFromPageReachesOrderXiaomiPayAndReports() throws Exception {
        AppStart app = AppStart.loggedIn();

        // getPrepayParam answers the app id and channel id 2.
        assertEquals(JSONObject.parseObject("{\"appId\":\"10001\",\"channelId\":2}"),
            app.page.call("getPrepayParam", "{\"payType\":1,\"productId\":\"g6\",\"productName\":\"Gems\"}").get("params"));

        // unpaid unless the test sets the pay result
        assertEquals(JSONObject.parseObject("{\"iResult\":1,\"strMsg\":\"支付失败(-18004)\"}"), app.pay("sdkPay", "A1", 6, "g6", "Gems"));
        // The unpaid result asked the limit once and still placed the order.
        assertEquals(1, HostedApp.server.requests(268).size());
        org.json.JSONObject order = HostedApp.server.requests(274).get(0).getJSONObject("data");
        // The page's 6 becomes 600 in the order. Both urls end in the order id, and infullType is
        // the channel's 80124.
        assertEquals("A1 600 g6 Gems http://127.0.0.1:18099/notify/A1 http://127.0.0.1:18099/notify/A1 80124",
            order.getString("appOrderNo") + " " + order.getInt("amount") + " " + order.getString("productId") + " "
                + order.getString("productName") + " " + order.getString("notifyUrl") + " " + order.getString("returnUrl")
                + " " + order.getInt("infullType"));
        // #infullReq carries platform order POA1 with the same product, 600 and 80124.
        org.json.JSONObject request = AppStart.event("#infullReq", "cpOrderNo", "A1").getJSONObject("event");
        assertEquals("POA1 g6 Gems 600 80124", request.getString("platformOrderNo") + " " + request.getString("productId")
            + " " + request.getString("productName") + " " + request.getInt("amount") + " " + request.getInt("infullType"));
        // #pubInfullFail is found by its failure text and carries the product and the 600.
        org.json.JSONObject fail = AppStart.event("#pubInfullFail", "pubFailReason", "支付失败(-18004)").getJSONObject("event");
        assertEquals("g6 600", fail.getString("pubProductId") + " " + fail.getInt("pubAmount"));

        MiCommplatform.payCode = 0;
        // iap pays the same way; the 12 becomes 1200 in #pubInfullSuccess.
        assertEquals(JSONObject.parseObject("{\"iResult\":0}"), app.pay("iap", "A2", 12, "g12", "Bag"));
        assertEquals(1200, AppStart.event("#pubInfullSuccess", "pubProductId", "g12").getJSONObject("event").getInt("pubAmount"));
        // the game reports the delivered order; the SDK reports each order once
        String delivered = "{\"event\":\"EVENT_PAY\",\"params\":{\"orderID\":\"A2\",\"price\":12,\"successTime\":"
            + System.currentTimeMillis() + ",\"baseInfo\":{\"goodsId\":\"g12\",\"subject\":\"Bag\"}}}";
        // The same delivered order is sent twice; the count check below shows it was reported
        // once.
        app.page.call("sendGameEvent", delivered);
        app.page.call("sendGameEvent", delivered);
        org.json.JSONObject success = AppStart.event("#infullSuccess", "cpOrderNo", "A2").getJSONObject("event");
        assertEquals("POA2 1200 80124", success.getString("platformOrderNo") + " " + success.getInt("amount") + " "
            + success.getInt("infullType"));
        // -18003 is a cancel: iResult 1 with an empty message, and #infullCancel with POA3 and
        // 600.
        MiCommplatform.payCode = -18003;
        assertEquals(JSONObject.parseObject("{\"iResult\":1,\"strMsg\":\"\"}"), app.pay("sdkPay", "A3", 6, "g6", "Gems"));
        org.json.JSONObject cancel = AppStart.event("#infullCancel", "cpOrderNo", "A3").getJSONObject("event");
        assertEquals("POA3 600", cancel.getString("platformOrderNo") + " " + cancel.getInt("amount"));
        // Still one #infullSuccess for A2 after both game events and the later pay.
        assertEquals(1, AppStart.events("#infullSuccess", "cpOrderNo", "A2").size());

        // the channel's pay page confirms with its infull type
        final List<String> selected = new ArrayList<>();
        // The pay page answers synchronously: selected is checked without waiting.
        ReunionSDK.openPayPage(app.activity, new AppStart.Heard(selected));
        assertEquals("[confirm {\"infullType\":80124}]", selected.toString());

        // a receipt whose order was replaced tells the order listener the platform order
        ReunionSDK.setReunionOrderListener(new ReunionOrderListener() {
            @Override public void onReplaceOrder(String oldOrderId, org.json.JSONObject data) { selected.add(oldOrderId + " " + data); }
        });
        // Heard with the prefix receipt tags these results. onReplaceOrder gets T2 as the old
        // order id and the platform order in its data.
        ReportHelper.reportReceipt(new AppStart.Heard(selected, "receipt "), "POA2", "purchase", "xiaomi", 1, "T2");
        // Both answers arrive later, so the test waits for three entries.
        AppStart.waitFor(() -> selected.size() >= 3);
        assertEquals("[confirm {\"infullType\":80124}, receipt success, T2 {\"platformOrderNo\":\"POA2\"}]", selected.toString());
        // a receipt for an order the server never made fails, and no replace notice follows
        ReportHelper.reportReceipt(new AppStart.Heard(selected, "receipt "), "PO-none", "purchase", "xiaomi", 1, "T3");
        AppStart.waitFor(() -> selected.size() >= 4);
        // Sleeps so that a late replace notice would still show up in the sublist.
        Thread.sleep(300);
        assertEquals("[receipt reunion reportReceipt fail, ret : 1002, message : unknown platformOrderNo]",
            selected.subList(3, selected.size()).toString());
    }
}
