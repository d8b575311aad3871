/*
 * Sends page commands to MainActivity through AppStart's page side and checks either the params
 * answered or the device state changed. It covers getAppInfo's keys (also with the SDK field
 * cleared and after a failed MSA id fetch), copyToClipboard, setKeepScreenOn's window flag, and
 * open's ACTION_VIEW intent. Answers are fastjson objects. A bare {"id":n} answer carries the
 * call's number on this page, counted from 1 in each test: open as the first call answers id 1,
 * and the second setKeepScreenOn answers id 2.
 */
package com.lorretec.ddxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.lanrelor.orion.sdk.main.GaiaDeviceUtil;
import com.lanrelor.reunion.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Page commands that read or use the device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    /**
     * Each test gets its own AppStart, so call ids restart at 1.
     */
    private final AppStart app = new AppStart();

    @Test
    public void getAppInfoAnswersEveryKey() throws Exception {
        JSONObject info = app.page.call("getAppInfo", "{}").getJSONObject("params");
        for (String key : new String[] {"agentId", "infullType", "os", "testMode", "nativeVersion", "model", "topSafe",
                "firstName", "nativeLogo", "nativeCopyright", "nativeBg", "showLoginBtn", "locale", "inChina", "mac",
                "supportAd"}) {
            // containsKey only proves each key is answered. The values themselves may be empty.
            assertTrue(key, info.containsKey(key));
        }
    }

    @Test
    public void getAppInfoAnswersWithoutSdk() throws Exception {
        // The SDK field is cleared by its name. agentId must then still match AppConfig, and mac
        // must still be present.
        ReflectionHelpers.setField(app.activity, "m_pSDKBase", null);
        JSONObject info = app.page.call("getAppInfo", "{}").getJSONObject("params");
        assertEquals(AppConfig.agentID(), info.getIntValue("agentId"));
        assertTrue(info.containsKey("mac"));
    }

    @Test
    public void getAppInfoAsksForIdsAgainAfterAFailedFetch() throws Exception {
        // A context whose getContentResolver throws, which makes the MSA id fetch below fail.
        Context failing = new ContextWrapper(app.activity) {
            @Override
            public ContentResolver getContentResolver() {
                throw new IllegalStateException("no resolver");
            }
        };
        // The fetch runs on its own thread and is joined, so it has finished and failed before
        // getAppInfo runs. A non-empty mac afterwards shows the failed result is not what
        // getAppInfo answers.
        Thread first = new Thread(() -> GaiaDeviceUtil.getMsaIdInfoSync(failing));
        first.start();
        first.join();
        assertFalse(app.page.call("getAppInfo", "{}").getJSONObject("params").getString("mac").isEmpty());
    }

    @Test
    public void copyToClipboardPutsTextAndAnswersTrue() throws Exception {
        // get() returns the raw value, so only a Boolean true passes, not the string "true".
        assertEquals(true, app.page.call("copyToClipboard", "{\"text\":\"ABC-123\"}").getJSONObject("params").get("value"));
        ClipboardManager clipboard = (ClipboardManager) app.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ABC-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void setKeepScreenOnSetsAndClearsWindowFlag() throws Exception {
        app.page.call("setKeepScreenOn", "{\"value\":true}");
        // Tests the single FLAG_KEEP_SCREEN_ON bit, ignoring the window's other flags.
        assertTrue((app.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals("{\"id\":2}", app.page.call("setKeepScreenOn", "{\"value\":false}").toString());
        assertEquals(0, app.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void openStartsViewIntentForUrl() throws Exception {
        assertEquals("{\"id\":1}", app.page.call("open", "{\"url\":\"https://example.com/news\"}").toString());
        Intent started = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/news", started.getDataString());
    }
}
