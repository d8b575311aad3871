/*
 * RequestSender reports each request through exactly one of onSuccess or onFail, then always
 * onFinish, on the main thread.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.base.ApiResponse;

/**
 * Result of one SDK server request, delivered on the main thread; onFinish comes last.
 */
public interface ApiCallback {

    void onSuccess(ApiResponse response);

    void onFail(int retCode, String errorMsg);

    void onFinish();
}
