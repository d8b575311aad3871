/*
 * Gives the old order id first, then the JSON data about its replacement.
 */
package com.lanrelor.reunion.core.listener;

import org.json.JSONObject;

/**
 * Tells the game that an order was replaced; data carries {platformOrderNo}.
 */
public interface ReunionOrderListener {

    void onReplaceOrder(String oldOrderId, JSONObject data);
}
