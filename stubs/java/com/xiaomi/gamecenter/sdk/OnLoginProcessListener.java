/*
 * Stand-in for the Xiaomi game-centre SDK's login callback (com.xiaomi.gamecenter.sdk), which no
 * registry serves: the code and the account that MiCommplatform.miLogin answers with.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo accountInfo);
}
