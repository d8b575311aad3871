/*
 * Robolectric tests for the identity record and for the choice of device id. The first test shows
 * that getIdentity returns the same object twice and that a freshly built record carries the same
 * stored value. It then recomputes the Adler-32 checksum over the record's fields and writes to
 * the gaia_identity preferences to see buildIdentity read the value back trimmed. The second test
 * feeds pickFirstValid id candidates that it accepts or refuses.
 */
package com.xiaomi.gaia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import com.xiaomi.gaia.hx.identity.IdentityManager;
import com.xiaomi.gaia.hx.identity.IdentityRecord;
import com.xiaomi.gaia.hx.validation.ValidationUtils;

import java.util.zip.Adler32;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The device identity record (hx.identity) and the device-id validation (hx.validation). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdentityTest {
    @Test
    public void identityRecordKeepsStoredValueWithChecksum() {
        Context context = RuntimeEnvironment.getApplication();
        IdentityRecord record = IdentityManager.getIdentity(context);
        // 12 raw bytes encode to 16 NO_WRAP Base64 characters.
        assertEquals(12, Base64.decode(record.getStoredValue(), Base64.NO_WRAP).length);
        assertSame(record, IdentityManager.getIdentity(context));
        assertEquals(record.getStoredValue(), IdentityManager.buildIdentity(context).getStoredValue());
        Adler32 adler = new Adler32();
        // The expected checksum is Adler-32 over the fields joined in exactly this order, with no
        // separator, as platform-default bytes.
        adler.update((record.getStoredValue() + record.getBackupId() + record.getTimestamp()
                + record.getSecondaryId() + record.getDeviceId()).getBytes());
        assertEquals(adler.getValue(), IdentityManager.computeChecksum(record));
        assertEquals(0L, IdentityManager.computeChecksum(null));

        // commit() writes synchronously, so the next buildIdentity sees the value. The trailing
        // newline must not survive.
        context.getSharedPreferences("gaia_identity", Context.MODE_PRIVATE).edit().putString("value", "abc\n").commit();
        assertEquals("abc", IdentityManager.buildIdentity(context).getStoredValue());
    }

    @Test
    public void firstValidIdIsDeviceIdThenMacThenImei() {
        // The arguments are MAC, device id and IMEI. A valid device id wins even though it comes
        // second.
        assertEquals("a1b2c3d4e5f6a7b8", ValidationUtils.pickFirstValid("aabbccddeeff", "a1b2c3d4e5f6a7b8", "861234567890123"));
        // This device id is refused, so the MAC comes next.
        assertEquals("aabbccddeeff", ValidationUtils.pickFirstValid("aabbccddeeff", "000000000000", "861234567890123"));
        // The colon-separated MAC and a blank device id are both refused, which leaves the IMEI.
        assertEquals("861234567890123", ValidationUtils.pickFirstValid("aa:bb:cc:dd:ee:ff", " ", "861234567890123"));
        assertEquals("861234567890123", ValidationUtils.pickFirstValid("020000000000", null, "861234567890123"));
        // When no candidate passes, including the literal unknow_null and an empty string, the
        // result is null.
        assertNull(ValidationUtils.pickFirstValid(null, "unknow_null", ""));
    }
}
