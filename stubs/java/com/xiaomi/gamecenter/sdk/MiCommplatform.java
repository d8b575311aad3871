/*
 * Stand-in for the Xiaomi game-centre SDK's entry point (com.xiaomi.gamecenter.sdk), which no
 * registry serves. It is ready from the start, answers on the main thread at once, and shows no
 * screen. Login answers with the account set for tests, else with one account per device; a
 * purchase stays unpaid unless a test set the next pay result; exit answers as a test set.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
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

    /** For tests: the login result code (0 ok, -12 cancel, other fail). */
    public static int loginCode = 0;
    /** For tests: the account a login answers with; null means the device's own account. */
    public static MiAccountInfo loginAccount = null;
    /** For tests: the result of the next purchase only; every purchase resets it to unpaid. */
    public static int payCode = PAY_UNPAID;
    /** For tests: the exit answer. */
    public static int exitCode = 0;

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
        final int code = exitCode;
        mainHandler.post(new Runnable() {
            @Override public void run() {
                listener.onExit(code);
            }
        });
    }

    /** The same uid on every login from this device; a new session each time. */
    private static MiAccountInfo deviceAccount(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
            Settings.Secure.ANDROID_ID);
        String uid = String.valueOf((androidId + context.getPackageName()).hashCode() & 0x7fffffff);
        return new MiAccountInfo(uid, UUID.randomUUID().toString().replace("-", ""), "mi" + uid);
    }
}
