/*
 * Key listener that never consumes a key: onKey returns false for every event, so the dialog's
 * default key handling runs.
 */
package com.lanrelor.reunion.view.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * do nothing
 */
class KeyListenerStub implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }
}
