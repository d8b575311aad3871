/*
 * A start from AppStart.agreedBefore, where the stored flags already say the player agreed, shows
 * no dialog on checkPermission, and agree() still answers the page with the same {"id":900} a
 * first start gives.
 */
package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A start after the player agreed once (the flags the first start keeps) asks nothing again. */
@RunWith(RobolectricTestRunner.class)
public class SecondStartTest {

    @Test
    public void agreedBeforeSkipsPrivacyDialog() throws Exception {
        AppStart app = AppStart.agreedBefore();
        app.checkPermission();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("{\"id\":900}", app.agree().toString());
    }
}
