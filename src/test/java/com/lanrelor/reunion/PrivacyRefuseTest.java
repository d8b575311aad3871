/*
 * Drives the privacy consent dialogs. Refusing swaps PrivacyDialog for a PrivacyConfirmDialog,
 * whose cancel shows the privacy dialog again and whose confirm exits. The exit is stopped at its
 * EVENT_EXIT report by a listener registered only around the confirm tap, which throws out of the
 * looper's idle. Afterwards the page has received nothing and the SDK is not initialised.
 */
package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.lanrelor.reunion.view.dialog.PrivacyConfirmDialog;
import com.lanrelor.reunion.view.dialog.PrivacyDialog;
import com.lorretec.ddxy.sdk.SDKCommon;
import com.lorretec.ddxy.sdk.SDKLifeMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Refusing consent asks again; cancel brings the privacy dialog back, confirm leaves the app. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyRefuseTest {

    @Test
    public void refuseAsksToConfirmAndConfirmExits() throws Exception {
        AppStart app = new AppStart();
        app.checkPermission();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog);

        // Refuse only hides the privacy dialog: after cancel the same instance is showing again.
        tap(privacy, R.id.rn_privacy_btn_refuse);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof PrivacyConfirmDialog);
        assertFalse(privacy.isShowing());
        tap(confirm, R.id.rn_cd_tv_cancel);
        assertTrue(privacy.isShowing());

        tap(privacy, R.id.rn_privacy_btn_refuse);
        // A one-element array lets the anonymous listener hand the event back to the test.
        final String[] exitEvent = new String[1];
        SDKCommon exitStopper = new SDKCommon() {
            @Override
            public void onGameEvent(String event, JSONObject params) {
                exitEvent[0] = event;
                throw new IllegalStateException("stops doExit before System.exit");
            }
        };
        // Registered only now so the earlier taps run without it; finally removes it even when the
        // tap throws.
        SDKLifeMgr.getInstance().register(exitStopper);
        try {
            // The confirm dialog is fetched anew, since refusing a second time shows it again.
            tap(ShadowDialog.getLatestDialog(), R.id.rn_cd_tv_confirm);
        } catch (IllegalStateException expected) {
            // the app was leaving
        } finally {
            SDKLifeMgr.getInstance().unregister(exitStopper);
        }
        assertEquals(SDKCommon.EVENT_EXIT, exitEvent[0]);
        assertTrue(app.page.received.isEmpty());
        assertFalse(ReunionSDK.isSdkInited());
    }

    private static void tap(Dialog dialog, int id) {
        // Clicks, then idles the main looper so posted dialog changes happen before the next
        // assertion.
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
