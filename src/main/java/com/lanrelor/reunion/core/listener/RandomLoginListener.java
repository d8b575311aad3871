/*
 * Guest-login outcome; success passes JSON as text, not as an object, so the receiver must parse
 * it.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.constant.AddictLimitType;

/**
 * Result of a guest login; success carries the JSON text {authCode}.
 */
public interface RandomLoginListener {

    void onSuccess(String data);

    void onFailed(int code, String msg);

    void onAddictLimit(AddictLimitType type);
}
