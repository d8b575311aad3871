/*
 * Game-facing counterpart of ChannelSelectPayListener, with the same onConfirm and onAddictLimit
 * but no separate onCancel.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.constant.AddictLimitType;

import org.json.JSONObject;

/**
 * Game-side result of openPayPage; a cancel arrives as onFailed.
 */
public interface ReunionSelectPayListener {

    void onConfirm(JSONObject packageData);

    void onFailed(String msg);

    void onAddictLimit(AddictLimitType type);
}
