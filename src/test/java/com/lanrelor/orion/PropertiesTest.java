/*
 * Robolectric tests that start the SDK from game code and check how ids, user ids and super
 * properties appear in later collector events. The first test compares #appStart's cp, publish, ad
 * and device sections with the SDK getters. It also confirms that the client id survives resetting
 * DeviceIdManager and that user ids set through GaiaOrion reach a custom event. The second test
 * walks super properties through set, update, unset and clear.
 */
package com.lanrelor.orion;

import static com.lanrelor.reunion.AppStart.event;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanrelor.orion.sdk.core.module.ad.AdServingCallback;
import com.lanrelor.orion.sdk.main.GaiaOrion;
import com.lanrelor.reunion.AppStart;
import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.config.ReunionConfig;
import com.xiaomi.gaia.hx.device.DeviceIdManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ids, user ids and super properties as the SDK's later events carry them. */
@RunWith(RobolectricTestRunner.class)
public class PropertiesTest {
    private static final long T = 1700000000000L;

    /** A game's code inits the SDK with an ad media id (7) and a local media id (9). */
    private static void startSdk() throws InterruptedException {
        // waitFor blocks until isSdkInited reports true, so the assertions that follow see a
        // started SDK.
        ReunionSDK.init(new AppStart().activity, new ReunionConfig.builder().build(), 0, 7, 9);
        AppStart.waitFor(ReunionSDK::isSdkInited);
    }

    private static JSONObject custom(String name, JSONObject props) throws Exception {
        // Every custom event uses the same time T; event then reads the collector's copy back by
        // name.
        ReunionSDK.reportEventCustom(name, T, props);
        return event(name);
    }

    @Test
    public void idsAndUserIdsReachLaterEvents() throws Exception {
        startSdk();
        JSONObject start = event("#appStart");
        JSONObject cp = start.getJSONObject("cp");
        JSONObject publish = start.getJSONObject("publish");
        assertEquals(ReunionSDK.getAppId(), cp.getString("#appId"));
        assertEquals(ReunionSDK.getCpChannelId(), cp.getInt("#cpChannelId"));
        assertEquals(ReunionSDK.getChannelId(), publish.getInt("channelId"));
        assertEquals(ReunionSDK.getSubChannelId(), publish.getString("subChannelId"));
        // The local media id 9 arrives as adId with an empty secondaryChannelId. Because the whole
        // JSON string is compared, key order matters too.
        assertEquals("{\"mediaId\":7,\"adId\":9,\"secondaryChannelId\":\"\"}", start.getJSONObject("ad").toString());
        // getAdsenseId returns the same 9 as the local media id.
        assertEquals("7 9 9", ReunionSDK.getAdMediaId() + " " + ReunionSDK.getAdLocalMediaId() + " "
            + ReunionSDK.getAdsenseId());
        final String[] update = new String[1];
        ReunionSDK.getAdAppUpdateUrl(new AdServingCallback() {
            @Override
            public void onSuccess(String url) {
                update[0] = url;
            }

            @Override
            public void onFail(int code, String msg) {
                update[0] = code + " " + msg;
            }
        });
        // Runs whatever is queued on the main looper, so the callback has been called before
        // update[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        // With no update url in the config, the request fails with code -1.
        assertEquals("-1 no app update url configured", update[0]);

        String clientId = ReunionSDK.getClientId();
        assertEquals(clientId, start.getJSONObject("device").getString("clientId"));
        assertEquals(clientId, ReunionSDK.getDefaultProperties().getJSONObject("device").getString("clientId"));
        assertEquals(start.getLong("logSessionId"), ReunionSDK.getDefaultProperties().getLong("logSessionId"));
        DeviceIdManager.instance = null; // the next start reads the id the SDK kept
        // Matching the earlier id shows that the id is read back from storage, not made anew.
        assertEquals(clientId, ReunionSDK.getClientId());

        GaiaOrion.setCpUserId(77);
        GaiaOrion.setPlatformUserId("auth-88", 88);
        JSONObject later = custom("afterIds", new JSONObject());
        // 77 comes from setCpUserId, while setPlatformUserId sets both the auth id string and the
        // numeric platform id.
        assertEquals(77, later.getJSONObject("cp").getInt("#cpUserId"));
        assertEquals("auth-88 88", later.getJSONObject("publish").getString("authUserId") + " "
            + later.getJSONObject("publish").getInt("platformUserId"));
    }

    @Test
    public void superPropertiesMergeIntoLaterEvents() throws Exception {
        startSdk();
        ReunionSDK.setSuperProperties(new JSONObject("{\"a\":1,\"b\":2}"));
        ReunionSDK.updateSuperProperties(new JSONObject("{\"b\":3,\"c\":4}"));
        // Update merges: b is overwritten with 3, c is added, and a keeps 1.
        assertEquals("{\"a\":1,\"b\":3,\"c\":4}", ReunionSDK.getSuperProperties().toString());
        JSONObject values = custom("withSuper", new JSONObject("{\"a\":\"own\"}")).getJSONObject("event");
        // The event's own a wins over the super property, while b and c come from the super
        // properties.
        assertEquals("own 3 4", values.get("a") + " " + values.get("b") + " " + values.get("c"));

        ReunionSDK.unsetSuperProperties("c");
        values = custom("afterUnset", new JSONObject()).getJSONObject("event");
        assertEquals("1 3", values.get("a") + " " + values.get("b"));
        assertFalse(values.has("c"));

        ReunionSDK.clearSuperProperties();
        // After a clear, getSuperProperties returns null rather than an empty object, yet events
        // then carry an empty event section.
        assertNull(ReunionSDK.getSuperProperties());
        assertEquals("{}", custom("afterClear", new JSONObject()).getJSONObject("event").toString());
    }
}
