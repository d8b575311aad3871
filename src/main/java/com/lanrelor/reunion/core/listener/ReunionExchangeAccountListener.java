/*
 * Three exits: switched, cancelled, or failed with a message; only failure carries data.
 */
package com.lanrelor.reunion.core.listener;

/**
 * Result of switching account through the channel.
 */
public interface ReunionExchangeAccountListener {

    void onSuccess();

    void onCancel();

    void onFailed(String msg);
}
