/*
 * Completion callback with no result data and no way to signal failure.
 */
package com.lanrelor.reunion.core.listener;

/**
 * Called once when a step has finished.
 */
public interface ReunionCommonListener {

    void onFinish();
}
