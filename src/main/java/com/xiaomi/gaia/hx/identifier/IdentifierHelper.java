/*
 * Static shortcuts that get the IdentifierClient for a Context and pass it tracking-limit and
 * identifier queries.
 */
package com.xiaomi.gaia.hx.identifier;

import android.content.Context;

public class IdentifierHelper {
    public static boolean isTrackingLimited(Context context) {
        return IdentifierClient.getInstance(context).isTrackingLimited();
    }

    public static String getIdentifier(Context context) {
        return IdentifierClient.getInstance(context).getIdentifier();
    }
}
