/*
 * Five exits; the mini PayAdapter reports every pay through onError with a fixed message.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.constant.AddictLimitType;

/**
 * Result of a pay.
 */
public interface ReunionPayListener {

    void onSuccess();

    void onDealing();

    void onError(String msg);

    void onCancel();

    void onAddictLimit(AddictLimitType type);
}
