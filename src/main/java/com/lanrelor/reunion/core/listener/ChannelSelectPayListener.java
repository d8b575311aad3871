/*
 * Four exits from the pay-type step; the mini PayAdapter only ever calls onConfirm, with
 * infullType 0 and no packageData.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.constant.AddictLimitType;

import org.json.JSONObject;

/**
 * Result of the channel's pay-type page; confirm carries {infullType, packageData}.
 */
public interface ChannelSelectPayListener {

    void onConfirm(JSONObject packageData);

    void onCancel();

    void onFailed(String msg);

    void onAddictLimit(AddictLimitType type);
}
