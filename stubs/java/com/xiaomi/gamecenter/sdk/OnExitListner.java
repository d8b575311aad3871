/*
 * Stand-in for the Xiaomi game-centre SDK's exit callback (com.xiaomi.gamecenter.sdk; the name is
 * spelt as the SDK spells it): the code that MiCommplatform.miAppExit answers with.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
