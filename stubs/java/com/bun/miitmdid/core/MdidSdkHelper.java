/*
 * Stand-in for the MSA device-id SDK's entry point (com.bun.miitmdid.core), which no registry
 * serves. Every device is supported: the ids are derived from the device's ANDROID_ID and the app
 * (OAID per device, VAID and AAID per app), and answered through the listener before InitSdk
 * returns the code for "result through the callback".
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    /** The result comes through IIdentifierListener.OnSupport. */
    private static final int RESULT_BY_CALLBACK = 1008614;

    /**
     * isLogOn is ignored in this stub, whereas the MSA SDK uses it to turn on its own logging.
     */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
            Settings.Secure.ANDROID_ID);
        final String oaid = idOf("oaid:" + androidId);
        final String vaid = idOf("vaid:" + androidId + context.getPackageName());
        final String aaid = idOf("aaid:" + androidId + context.getPackageName());
        listener.OnSupport(true, new IdSupplier() {
            @Override public String getOAID() {
                return oaid;
            }

            @Override public String getVAID() {
                return vaid;
            }

            @Override public String getAAID() {
                return aaid;
            }
        });
        return RESULT_BY_CALLBACK;
    }

    private static String idOf(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString();
    }
}
