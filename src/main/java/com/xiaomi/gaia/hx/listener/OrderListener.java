/*
 * Callback for an order request: onSuccess receives the order response, onFail an error code and
 * message.
 */
package com.xiaomi.gaia.hx.listener;

import com.xiaomi.gaia.hx.response.OrderResponse;

public interface OrderListener {
    void onSuccess(OrderResponse orderResponse);

    void onFail(int code, String message);
}
