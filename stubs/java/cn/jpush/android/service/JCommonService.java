/*
 * Stand-in for the JPush Android client's long-lived service (cn.jpush.android.service), which the
 * app subclasses and declares. This stand-in keeps no connection, so the service has nothing to
 * run and offers no binding.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
