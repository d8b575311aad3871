/*
 * Stand-in for the Xiaomi game-centre SDK's entry point (com.xiaomi.gamecenter.sdk), which no
 * registry serves. It is ready from the start and answers on the main thread. Login answers with
 * the account set for tests, else with one account per device; a purchase stays unpaid unless a
 * test set the next pay result. Exit shows one plain dialog in place of the SDK's exit screen and
 * answers only when the player chooses: its button android:id/button1 ("Exit") answers 10001,
 * button2 ("Stay") or Back another code.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {
    /** Pay result meaning the purchase failed, so nothing was paid. */
    public static final int PAY_UNPAID = -18004;
    /** Exit result meaning the player chose to leave; any other code means stay. */
    public static final int EXIT_CONFIRM = 10001;
    /** Exit result meaning the player stays in the game. */
    public static final int EXIT_STAY = 10002;

    /** For tests: the login result code (0 ok, -12 cancel, other fail). */
    public static int loginCode = 0;
    /** For tests: the account a login answers with; null means the device's own account. */
    public static MiAccountInfo loginAccount = null;
    /** For tests: the result of the next purchase only; every purchase resets it to unpaid. */
    public static int payCode = PAY_UNPAID;

    private static final MiCommplatform instance = new MiCommplatform();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean userAgreed = false;

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onUserAgreed(Context context) {
        userAgreed = true;
    }

    /** Fails (-1) until the user agreed to the privacy terms. */
    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        final int code = userAgreed ? loginCode : -1;
        final MiAccountInfo account = code != 0 ? null
            : loginAccount != null ? loginAccount : deviceAccount(activity);
        mainHandler.post(new Runnable() {
            @Override public void run() {
                listener.finishLoginProcess(code, account);
            }
        });
    }

    /** An order without cpOrderId, or one made before the user agreed, is never paid. */
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        final int code = userAgreed && buyInfo != null && !TextUtils.isEmpty(buyInfo.getCpOrderId())
            ? payCode : PAY_UNPAID;
        payCode = PAY_UNPAID;
        mainHandler.post(new Runnable() {
            @Override public void run() {
                listener.finishPayProcess(code);
            }
        });
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        new AlertDialog.Builder(activity)
            .setMessage("Leave the game?")
            .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    listener.onExit(EXIT_CONFIRM);
                }
            })
            .setNegativeButton("Stay", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    listener.onExit(EXIT_STAY);
                }
            })
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override public void onCancel(DialogInterface dialog) {
                    listener.onExit(EXIT_STAY);
                }
            })
            .show();
    }

    /** The same uid on every login from this device; a new session each time. */
    private static MiAccountInfo deviceAccount(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
            Settings.Secure.ANDROID_ID);
        String uid = String.valueOf((androidId + context.getPackageName()).hashCode() & 0x7fffffff);
        return new MiAccountInfo(uid, UUID.randomUUID().toString().replace("-", ""), "mi" + uid);
    }
}
