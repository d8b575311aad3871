/*
 * Result callback with one branch for a URL and one for a failure code.
 */
package com.lanrelor.orion.sdk.core.module.ad;

/**
 * Answer to GaiaOrion.getAdAppUpdateUrl: the app update download URL, or an error.
 */
public interface AdServingCallback {
    void onSuccess(String url);

    void onFail(int code, String msg);
}
