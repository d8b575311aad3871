/*
 * Like FlagListener, but with a JSON object of extra results beside the flag.
 */
package com.lanrelor.reunion.core.listener;

import org.json.JSONObject;

/**
 * Called once when a step has finished, with its yes/no result and extra data.
 */
public interface FlagExtraListener {

    void onFinish(boolean flag, JSONObject extraInfo);
}
