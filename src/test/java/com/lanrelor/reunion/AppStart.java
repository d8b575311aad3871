package com.lanrelor.reunion;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.lorretec.ddxy.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubs.host.PageSide;

/** The app started as the player starts it: the page asks for permissions, the player agrees, the SDK inits. */
final class AppStart {
    final PageSide page = new PageSide();
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    AppStart() throws Exception {
        this(true);
    }

    /** Without consent: the app before the page's permission check, until init(). */
    AppStart(boolean consent) throws Exception {
        if (consent) {
            init();
        }
    }

    void init() throws Exception {
        page.send("__callNative__", "{\"id\":900,\"cmd\":\"check_permission\",\"params\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.rn_privacy_btn_agree).performClick();
        waitFor(ReunionSDK::isSdkInited);
    }

    /** Runs the main looper until the condition holds (at most 5 s). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("waited 5 s", condition.call());
    }
}
