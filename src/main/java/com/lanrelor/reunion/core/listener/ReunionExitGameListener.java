/*
 * Two exits, confirm or cancel; neither carries any data.
 */
package com.lanrelor.reunion.core.listener;

/**
 * The user's answer to the exit prompt.
 */
public interface ReunionExitGameListener {

    void onConfirm();

    void onCancel();
}
