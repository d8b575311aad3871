/*
 * Success carries nothing; failure carries only a message text.
 */
package com.lanrelor.reunion.core.listener;

/**
 * Outcome of a logout.
 */
public interface ReunionLogoutListener {

    void onSuccess();

    void onFailed(String msg);
}
