/*
 * Stand-in for the Xiaomi game-centre SDK's pay callback (com.xiaomi.gamecenter.sdk): the code that
 * MiCommplatform.miUniPay answers with.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
