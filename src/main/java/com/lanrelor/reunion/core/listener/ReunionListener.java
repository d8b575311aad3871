/*
 * General two-way outcome; failure gives a message but no numeric code.
 */
package com.lanrelor.reunion.core.listener;

/**
 * Outcome of a call that returns no data.
 */
public interface ReunionListener {

    void onSuccess();

    void onFailed(String msg);
}
