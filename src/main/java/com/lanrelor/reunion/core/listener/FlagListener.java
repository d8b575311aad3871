/*
 * One boolean outcome; what true means depends on the step that calls it.
 */
package com.lanrelor.reunion.core.listener;

/**
 * Called once when a step has finished, with its yes/no result.
 */
public interface FlagListener {

    void onFinish(boolean flag);
}
