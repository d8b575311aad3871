/*
 * Stand-in for the JPush Android client's entry point (cn.jpush.android.api), which no registry
 * serves. It keeps no server connection: init gives the device a registration id (the same on
 * every start) and tells the app's receiver (the JPushMessageReceiver subclass in the manifest)
 * that it registered and connected; deliverMessage, deliverNotification and openNotification let a
 * test or the app host push a message, show a notification or click one, through that receiver.
 * Every delivery runs on the main thread, as a receiver's would.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_CONNECTION = "cn.jpush.android.intent.CONNECTION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_ARRIVED = "cn.jpush.android.intent.NOTIFICATION_ARRIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "registrationId";
    public static final String EXTRA_CONNECTED = "connected";
    public static final String EXTRA_MESSAGE = "message";

    private static final String TAG = "JPush";

    /** Ids of the messages reported opened, oldest first (for tests). */
    public static final List<String> openedReports = new ArrayList<>();

    private static boolean debugMode;
    private static String registrationId = "";

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        if (registrationId.isEmpty()) {
            String androidId = Settings.Secure.getString(app.getContentResolver(),
                Settings.Secure.ANDROID_ID);
            // The JPush client is given its registration id by JPush's servers; this stub derives
            // it locally from ANDROID_ID and the package name, with no network call.
            registrationId = UUID.nameUUIDFromBytes((androidId + app.getPackageName()).getBytes())
                .toString().replace("-", "");
            deliver(app, new Intent(ACTION_REGISTRATION)
                .putExtra(EXTRA_REGISTRATION_ID, registrationId));
        }
        deliver(app, new Intent(ACTION_CONNECTION).putExtra(EXTRA_CONNECTED, true));
    }

    /** "" until init. */
    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    /**
     * The JPush client sends this report to JPush's servers; this stub only logs it in debug mode
     * and appends the id to openedReports.
     */
    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
        if (debugMode) {
            Log.d(TAG, "notification opened, msgId: " + msgId + ", sdk: " + whichPushSDK);
        }
        synchronized (openedReports) {
            openedReports.add(msgId);
        }
    }

    /** A custom message pushed to the app. */
    public static void deliverMessage(Context context, CustomMessage message) {
        deliver(context.getApplicationContext(), new Intent(ACTION_MESSAGE_RECEIVED)
            .putExtra(EXTRA_MESSAGE, message));
    }

    /** A notification shown on the device. */
    public static void deliverNotification(Context context, NotificationMessage message) {
        deliver(context.getApplicationContext(), new Intent(ACTION_NOTIFICATION_ARRIVED)
            .putExtra(EXTRA_MESSAGE, message));
    }

    /** The player clicked a notification. */
    public static void openNotification(Context context, NotificationMessage message) {
        deliver(context.getApplicationContext(), new Intent(ACTION_NOTIFICATION_OPENED)
            .putExtra(EXTRA_MESSAGE, message));
    }

    private static void deliver(final Context app, final Intent intent) {
        final String receiverName = findReceiver(app);
        if (receiverName == null) {
            Log.w(TAG, "no JPushMessageReceiver in the manifest, dropped " + intent.getAction());
            return;
        }
        intent.setClassName(app, receiverName);
        // The receiver gets a fresh instance made by reflection and is called directly, not
        // through a system broadcast as in the JPush client, so intent filters and permissions in
        // the manifest play no part.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                try {
                    if (debugMode) {
                        Log.d(TAG, intent.getAction() + " -> " + receiverName);
                    }
                    ((JPushMessageReceiver) Class.forName(receiverName).newInstance())
                        .onReceive(app, intent);
                } catch (ReflectiveOperationException e) {
                    Log.e(TAG, "cannot make " + receiverName, e);
                }
            }
        });
    }

    private static String findReceiver(Context app) {
        try {
            ActivityInfo[] receivers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
            if (receivers != null) {
                for (ActivityInfo receiver : receivers) {
                    try {
                        if (JPushMessageReceiver.class.isAssignableFrom(Class.forName(receiver.name))) {
                            return receiver.name;
                        }
                    } catch (ClassNotFoundException e) {
                        // another app component that is not on this class path
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no package info", e);
        }
        return null;
    }
}
