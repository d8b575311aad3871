package com.lanrelor.reunion;

import static com.lanrelor.reunion.StartPathTest.agree;
import static com.lanrelor.reunion.StartPathTest.checkPermission;
import static com.lanrelor.reunion.StartPathTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lorretec.ddxy.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.host.HostedApp;
import stubs.host.PageSide;

/** Push: the registration id is kept, a notification's arrival and click are reported. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void registrationSavedAndClickReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PageSide page = new PageSide();
        Robolectric.buildActivity(MainActivity.class).setup();
        checkPermission(page);
        agree(page);
        String registrationId = JPushInterface.getRegistrationID(app);
        assertFalse(registrationId.isEmpty());
        assertEquals(registrationId, ReflectionHelpers.getField(AppInfoHelper.getAppInfo(), "registrationId"));

        JPushInterface.deliverMessage(app, new CustomMessage());
        NotificationMessage message = new NotificationMessage();
        message.msgId = "m-7";
        message.notificationTitle = "News";
        JPushInterface.deliverNotification(app, message);
        JPushInterface.openNotification(app, message);
        waitFor(() -> collected("#pubNotificationArrived") && collected("#pubNotificationOpened"));

        ReunionSDK.reportEventJPushClick(app, new JSONObject().put("msg_id", "m-7").put("rom_type", 1).toString());
        assertTrue(JPushInterface.openedReports.contains("m-7"));
    }

    private static boolean collected(String eventName) {
        for (JSONObject event : HostedApp.server.events()) {
            if (eventName.equals(event.optString("eventName"))
                && "m-7".equals(event.optJSONObject("event").optString("pubMsgId"))) {
                return true;
            }
        }
        return false;
    }
}
