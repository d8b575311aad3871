/*
 * Runs the push flow in Robolectric through JPushInterface and ReunionSDK. After AppStart init,
 * the id that JPushInterface reports must be non-empty and must equal the registrationId field of
 * the app info. The test then delivers a custom message and a notification, opens the
 * notification, and waits until arrival and open events for msgId "m-7" are both recorded. Finally
 * it checks that reportEventJPushClick takes msg_id out of its JSON payload and lands it in
 * JPushInterface.openedReports.
 */
package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

import com.lanrelor.reunion.core.helper.AppInfoHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;


/** Push: the registration id is kept, a notification's arrival and click are reported. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void registrationSavedAndClickReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The id is read only after init, because the asserts below expect it to be non-empty and
        // already in the app info.
        new AppStart().init();
        String registrationId = JPushInterface.getRegistrationID(app);
        assertFalse(registrationId.isEmpty());
        // The field is read by reflection using its name, so renaming registrationId in the app
        // info breaks this line.
        assertEquals(registrationId, ReflectionHelpers.getField(AppInfoHelper.getAppInfo(), "registrationId"));

        JPushInterface.deliverMessage(app, new CustomMessage());
        NotificationMessage message = new NotificationMessage();
        message.msgId = "m-7";
        message.notificationTitle = "News";
        JPushInterface.deliverNotification(app, message);
        JPushInterface.openNotification(app, message);
        // waitFor polls until both events carry pubMsgId "m-7". A single check right after the
        // calls could run before they are recorded.
        AppStart.waitFor(() -> !AppStart.events("#pubNotificationArrived", "pubMsgId", "m-7").isEmpty()
            && !AppStart.events("#pubNotificationOpened", "pubMsgId", "m-7").isEmpty());

        // Only msg_id is checked at the end. rom_type 1 just travels in the same JSON string.
        ReunionSDK.reportEventJPushClick(app, new JSONObject().put("msg_id", "m-7").put("rom_type", 1).toString());
        assertTrue(JPushInterface.openedReports.contains("m-7"));
    }
}
