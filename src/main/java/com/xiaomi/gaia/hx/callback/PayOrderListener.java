/*
 * Reports the two outcomes of an order submission: onOrderCreated with the OrderInfo2, or onFail
 * with a numeric code and text.
 */
package com.xiaomi.gaia.hx.callback;

import com.lanrelor.reunion.response.OrderInfo2;

/**
 * Result of PayOrderRequester.submitPayOrder.
 */
public interface PayOrderListener {

    void onOrderCreated(OrderInfo2 orderInfo);

    void onFail(int ret, String msg);
}
