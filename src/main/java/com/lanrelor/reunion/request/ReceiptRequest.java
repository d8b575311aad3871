/*
 * Body for interface 266: three strings tying a purchase receipt to a platform order, copied as
 * given into the JSON.
 */
package com.lanrelor.reunion.request;

import com.lanrelor.reunion.net.RequestPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付信息数据分析统计 (266): a purchase receipt for a platform order.
 */
public class ReceiptRequest implements RequestPayload {

    private String platformOrderNo;

    private String purchaseData;

    private String payFrom;

    public ReceiptRequest(String platformOrderNo, String purchaseData, String payFrom) {
        this.platformOrderNo = platformOrderNo;
        this.purchaseData = purchaseData;
        this.payFrom = payFrom;
    }

    @Override
    public int getUriId() {
        return 266;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // purchaseData goes as a string, so a JSON receipt arrives escaped inside it rather than
        // as a nested object; any null field drops its key.
        return new JSONObject().put("platformOrderNo", platformOrderNo)
                .put("purchaseData", purchaseData)
                .put("payFrom", payFrom);
    }
}
