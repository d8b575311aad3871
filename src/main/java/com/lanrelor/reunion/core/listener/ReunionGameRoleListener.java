/*
 * Success carries nothing; failure carries only a message.
 */
package com.lanrelor.reunion.core.listener;

/**
 * Outcome of a role report.
 */
public interface ReunionGameRoleListener {

    void onSuccess();

    void onFailed(String msg);
}
