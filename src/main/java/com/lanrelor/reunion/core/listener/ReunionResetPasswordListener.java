/*
 * Two exits; only failure carries data, a message text.
 */
package com.lanrelor.reunion.core.listener;

/**
 * Outcome of a password reset.
 */
public interface ReunionResetPasswordListener {

    void onSuccess();

    void onFailed(String msg);
}
