/*
 * Callback for an account request: onSuccess receives the account info, onFail an error code and
 * message.
 */
package com.xiaomi.gaia.hx.listener;

import com.xiaomi.gaia.hx.response.UserAccountInfo;

public interface AccountListener {
    void onSuccess(UserAccountInfo accountInfo);

    void onFail(int code, String message);
}
