/*
 * Drives the app's exit paths under Robolectric and checks that leaving goes ahead only after a
 * confirmation. A registered SDKCommon listener records each game event and throws, so an exit
 * stops at its EVENT_EXIT report instead of reaching System.exit and ending the test JVM. idle()
 * drains the main looper and swallows exactly that exception. The Xiaomi exit dialog is reached
 * both from a Back key and from the page's askExit call. The toast-based default Back is timed
 * across its two-second window, and the mini adapter's own exit dialog is checked with each of its
 * buttons.
 */
package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.lanrelor.reunion.apiadapter.AdapterFactoryRegistry;
import com.lanrelor.reunion.core.listener.ReunionExitGameListener;
import com.lorretec.ddxy.sdk.SDKCommon;
import com.lorretec.ddxy.sdk.SDKLifeMgr;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Leaving the game: Back and the page's askExit through the Xiaomi exit; the mini channel's exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    /**
     * Copy-on-write, so callbacks can append while the test reads the list without any locking.
     */
    private final List<String> exits = new CopyOnWriteArrayList<>();
    /** Stops MainActivity.doExit at its exit event, before System.exit. */
    private final SDKCommon exitStopper = new SDKCommon() {
        @Override
        public void onGameEvent(String event, JSONObject params) {
            exits.add(event);
            throw new IllegalStateException("stops doExit before System.exit");
        }
    };

    @After
    public void reset() {
        // The SDKLifeMgr instance is shared, so the throwing listener must be removed or later
        // tests would also be stopped at their exit events.
        SDKLifeMgr.getInstance().unregister(exitStopper);
    }

    @Test
    public void exitAsksXiaomiThenExitsWithReportOnlyOnConfirm() throws Exception {
        SDKLifeMgr.getInstance().register(exitStopper);
        AppStart app = new AppStart();
        // One Back before init() and one after. Only the second is followed by a tap, and tap
        // asserts that a dialog is showing.
        back(app);
        app.init();
        back(app);
        // android.R.id.button2 is the dialog's negative button, so this press cancels the exit.
        tap(android.R.id.button2);
        // The page's askExit answers value true, and the dialog it opens is cancelled by the next
        // tap.
        assertEquals("{\"value\":true}", app.page.call("askExit", "{}").getString("params"));
        tap(android.R.id.button2);
        // After two cancels there is no toast, no exit event, and the activity is not finishing.
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("[]", exits.toString());
        assertFalse(app.activity.isFinishing());

        back(app);
        // android.R.id.button1 confirms. The stopper records EVENT_EXIT and throws, and idle()
        // absorbs the throw.
        tap(android.R.id.button1);
        // The same askExit, sent as a raw __callNative__ message with id 50. idle() runs it
        // through the page's message path so its dialog is up for the tap.
        app.page.send("__callNative__", "{\"id\":50,\"cmd\":\"askExit\",\"params\":{}}");
        idle();
        tap(android.R.id.button1);
        // Both confirms reached EVENT_EXIT, and the test then waits until two #exit reports exist.
        assertEquals("[EVENT_EXIT, EVENT_EXIT]", exits.toString());
        AppStart.waitFor(() -> AppStart.events("#exit").size() == 2);
    }

    /** Without an SDK's exit, Back toasts first and leaves on a second Back within 2 s. */
    @Test
    public void defaultBackToastsThenExitsWithinTwoSeconds() throws Exception {
        AppStart app = new AppStart();
        SDKLifeMgr.getInstance().register(exitStopper);
        // The first press only toasts. After sleeping 2.1 s the window has expired, so the second
        // press also only toasts.
        app.activity.defaultClickBackToast();
        Thread.sleep(2100);
        app.activity.defaultClickBackToast();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        try {
            // A third press within 2 s of the second goes on to exit. The stopper throws straight
            // out of this call, so it is caught here rather than in idle().
            app.activity.defaultClickBackToast();
        } catch (IllegalStateException expected) {
            // stopped before System.exit
        }
        assertEquals("[EVENT_EXIT]", exits.toString());
        // The exiting press adds no third toast.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void miniExitDialogCancelsOrConfirms() throws Exception {
        AppStart app = new AppStart();
        ReunionExitGameListener listener = new AppStart.Heard(exits);
        // Each round opens a fresh dialog through the mini adapter's exitGame and clicks one
        // button. The listener hears cancel first, then confirm.
        for (int button : new int[] {R.id.rn_eg_tv_cancel, R.id.rn_eg_tv_confirm}) {
            AdapterFactoryRegistry.get("mini").adtUser().exitGame(app.activity, listener);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(button).performClick();
            // The dialog closes whichever button is clicked.
            assertFalse(dialog.isShowing());
        }
        assertEquals("[cancel, confirm]", exits.toString());
    }

    private static void back(AppStart app) {
        // A full press is a down followed by an up. The idle afterwards runs whatever work the
        // press posted.
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Taps a button of the Xiaomi exit dialog that is showing. */
    private static void tap(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        idle();
    }

    private static void idle() {
        try {
            // The stopper's exception surfaces out of the looper. Any other IllegalStateException
            // fails here on its message.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (IllegalStateException stopped) {
            assertEquals("stops doExit before System.exit", stopped.getMessage());
        }
    }
}
