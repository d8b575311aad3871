package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.lanrelor.reunion.core.constant.AddictLimitType;
import com.lanrelor.reunion.core.helper.ReportHelper;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.core.listener.ReunionOrderListener;
import com.lanrelor.reunion.core.listener.ReunionSelectPayListener;
import com.lorretec.ddxy.MainActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubs.host.HostedApp;
import stubs.host.PageSide;

/** Pay from the page: prepay parameters, the pay limit, the order, the Xiaomi pay, the infull reports; the pay page and order listener. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    @After
    public void resetStandIns() {
        MiCommplatform.payCode = MiCommplatform.PAY_UNPAID;
    }

    @Test
    public void payFromPageReachesOrderXiaomiPayAndReports() throws Exception {
        PageSide page = new PageSide();
        MainActivity activity = loggedIn(page).get();

        assertEquals(JSONObject.parseObject("{\"appId\":\"10001\",\"channelId\":2}"),
            page.call("getPrepayParam", "{\"payType\":1,\"productId\":\"g6\",\"productName\":\"Gems\"}").get("params"));

        // unpaid unless the test sets the pay result
        assertEquals(JSONObject.parseObject("{\"iResult\":1,\"strMsg\":\"支付失败(-18004)\"}"), pay(page, "sdkPay", "A1", 6, "g6", "Gems"));
        assertEquals(1, HostedApp.server.requests(268).size());
        org.json.JSONObject order = HostedApp.server.requests(274).get(0).getJSONObject("data");
        assertEquals("A1 600 g6 Gems http://127.0.0.1:18099/notify/A1 http://127.0.0.1:18099/notify/A1 80124",
            order.getString("appOrderNo") + " " + order.getInt("amount") + " " + order.getString("productId") + " "
                + order.getString("productName") + " " + order.getString("notifyUrl") + " " + order.getString("returnUrl")
                + " " + order.getInt("infullType"));
        org.json.JSONObject request = event("#infullReq", "cpOrderNo", "A1");
        assertEquals("POA1 g6 Gems 600 80124", request.getString("platformOrderNo") + " " + request.getString("productId")
            + " " + request.getString("productName") + " " + request.getInt("amount") + " " + request.getInt("infullType"));
        org.json.JSONObject fail = event("#pubInfullFail", "pubFailReason", "支付失败(-18004)");
        assertEquals("g6 600", fail.getString("pubProductId") + " " + fail.getInt("pubAmount"));

        MiCommplatform.payCode = 0;
        assertEquals(JSONObject.parseObject("{\"iResult\":0}"), pay(page, "iap", "A2", 12, "g12", "Bag"));
        assertEquals(1200, event("#pubInfullSuccess", "pubProductId", "g12").getInt("pubAmount"));
        // the game reports the delivered order; the SDK reports each order once
        String delivered = "{\"event\":\"EVENT_PAY\",\"params\":{\"orderID\":\"A2\",\"price\":12,\"successTime\":"
            + System.currentTimeMillis() + ",\"baseInfo\":{\"goodsId\":\"g12\",\"subject\":\"Bag\"}}}";
        page.call("sendGameEvent", delivered);
        page.call("sendGameEvent", delivered);
        org.json.JSONObject success = event("#infullSuccess", "cpOrderNo", "A2");
        assertEquals("POA2 1200 80124", success.getString("platformOrderNo") + " " + success.getInt("amount") + " "
            + success.getInt("infullType"));
        MiCommplatform.payCode = -18003;
        assertEquals(JSONObject.parseObject("{\"iResult\":1,\"strMsg\":\"\"}"), pay(page, "sdkPay", "A3", 6, "g6", "Gems"));
        assertEquals("POA3 600", event("#infullCancel", "cpOrderNo", "A3").getString("platformOrderNo") + " "
            + event("#infullCancel", "cpOrderNo", "A3").getInt("amount"));
        assertEquals(1, events("#infullSuccess", "cpOrderNo", "A2").size());

        // the channel's pay page confirms with its infull type
        final List<String> selected = new ArrayList<>();
        ReunionSDK.openPayPage(activity, new ReunionSelectPayListener() {
            @Override public void onConfirm(org.json.JSONObject packageData) { selected.add(packageData.toString()); }
            @Override public void onFailed(String msg) { selected.add(msg); }
            @Override public void onAddictLimit(AddictLimitType type) { selected.add(type.name()); }
        });
        assertEquals("[{\"infullType\":80124}]", selected.toString());

        // a receipt whose order was replaced tells the order listener the platform order
        ReunionSDK.setReunionOrderListener(new ReunionOrderListener() {
            @Override public void onReplaceOrder(String oldOrderId, org.json.JSONObject data) { selected.add(oldOrderId + " " + data); }
        });
        ReportHelper.reportReceipt(new ReunionListener() {
            @Override public void onSuccess() { selected.add("receipt"); }
            @Override public void onFailed(String msg) { selected.add(msg); }
        }, "POA2", "purchase", "xiaomi", 1, "T2");
        for (int i = 0; i < 500 && selected.size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("[{\"infullType\":80124}, receipt, T2 {\"platformOrderNo\":\"POA2\"}]", selected.toString());
    }

    /** The app started and the player logged in as the page does it: privacy agreed earlier, the permission check, the Xiaomi login. */
    static ActivityController<MainActivity> loggedIn(PageSide page) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("GaiaReunion", Context.MODE_PRIVATE)
            .edit().putInt("reunionPrivacyFlag3", 1).commit();
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        page.call("check_permission", "{}");
        assertEquals(0, page.call("sdkLogin", "{\"iLoginSubType\":0}").getJSONObject("params").getIntValue("iResult"));
        return app;
    }

    /** The page's pay message: extra {notifyUrl}, clientExtra {amount (yuan), goodsId, subject, desc}. */
    static String payParams(String orderId, int amount, String goodsId, String subject) {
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

    /** Pays from the page and gives its answer's params. */
    static JSONObject pay(PageSide page, String cmd, String orderId, int amount, String goodsId, String subject)
        throws InterruptedException {
        return page.call(cmd, payParams(orderId, amount, goodsId, subject)).getJSONObject("params");
    }

    /** The page's answer to the message of this id, waiting at most tries x 10 ms; null if none came. */
    static JSONObject answer(PageSide page, int id, int tries) throws InterruptedException {
        for (int i = 0; i < tries; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (page.received) {
                for (String m : page.received) {
                    if (m.startsWith("__nativeCallback__ ") && JSONObject.parseObject(m.substring(19)).getIntValue("id") == id) {
                        return JSONObject.parseObject(m.substring(19)).getJSONObject("params");
                    }
                }
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** The collected events of this name whose key has this value. */
    static List<org.json.JSONObject> events(String name, String key, String value) {
        List<org.json.JSONObject> found = new ArrayList<>();
        for (org.json.JSONObject e : HostedApp.server.events()) {
            if (name.equals(e.optString("eventName")) && value.equals(e.optJSONObject("event").optString(key))) {
                found.add(e.optJSONObject("event"));
            }
        }
        return found;
    }

    /** Waits (at most 5 s) for the first such event to reach the collector. */
    static org.json.JSONObject event(String name, String key, String value) throws InterruptedException {
        for (int i = 0; i < 500 && events(name, key, value).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(name + " " + value + " reported", !events(name, key, value).isEmpty());
        return events(name, key, value).get(0);
    }
}
