/*
 * Content observer that keeps an identifier type and value and, on every change notification,
 * hands both to its IdentifierClient's onIdentifierChanged.
 */
package com.xiaomi.gaia.hx.identifier;

import android.database.ContentObserver;
import android.util.Log;

public class IdentifierObserver extends ContentObserver {
    public IdentifierClient client;

    public int idType;
    public String idValue;

    public IdentifierObserver(IdentifierClient identifierClient, int type, String value) {
        // No Handler is given, so onChange runs on the thread that delivers the notification.
        super(null);
        client = identifierClient;
        idType = type;
        idValue = value;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (client != null) {
            client.onIdentifierChanged(idType, idValue);
        } else {
            Log.e("VMS_IDLG_SDK_Observer", "mIdentifierIdClient is null");
        }
    }
}
