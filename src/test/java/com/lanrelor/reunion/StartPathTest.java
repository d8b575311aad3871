package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.lorretec.ddxy.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.HostedApp;
import stubs.host.PageSide;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    @Test
    public void explore() throws Exception {
        PageSide page = new PageSide();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        page.send("__callNative__", "{\"id\":1,\"cmd\":\"check_permission\",\"params\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        d.findViewById(R.id.rn_privacy_btn_agree).performClick();
        for (int i = 0; i < 300; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        System.out.println("RECEIVED " + page.received);
        System.out.println("REQ275 " + HostedApp.server.requests(275));
        System.out.println("REQ0 " + HostedApp.server.requests(0));
        System.out.println("REQ1 " + HostedApp.server.requests(1));
        System.out.println("EVENTS " + HostedApp.server.events());
        System.out.println("PAGES " + HostedApp.server.pages());
    }
}
