package com.xiaomi.gaia.hx.param;

import com.lanrelor.reunion.net.RequestPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道支付下单 (274): creates the platform order for a pay.
 */
public class PayOrderParam implements RequestPayload {

    private String appId;

    private int infullType;

    private String infullData;

    private String appOrderNo;

    private String productId;

    private String productName;

    private int amount;

    private String notifyUrl;

    private String returnUrl;

    private String expandData;

    private int adMediaId;

    private int addictLimitFlag;

    private int cpUserId;

    private String realNameAuthExtra;

    public PayOrderParam(String appId, int infullType, String infullData, String appOrderNo, String productId,
                         String productName, int amount, String notifyUrl, String returnUrl, String expandData,
                         int adMediaId, int addictLimitFlag, int cpUserId, String realNameAuthExtra) {
        this.appId = appId;
        this.infullType = infullType;
        this.infullData = infullData;
        this.appOrderNo = appOrderNo;
        this.productId = productId;
        this.productName = productName;
        this.amount = amount;
        this.notifyUrl = notifyUrl;
        this.returnUrl = returnUrl;
        this.expandData = expandData;
        this.adMediaId = adMediaId;
        this.addictLimitFlag = addictLimitFlag;
        this.cpUserId = cpUserId;
        this.realNameAuthExtra = realNameAuthExtra;
    }

    @Override
    public int getUriId() {
        return 274;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("appId", appId)
                .put("infullType", infullType)
                .put("infullData", infullData)
                .put("appOrderNo", appOrderNo)
                .put("productId", productId)
                .put("productName", productName)
                .put("amount", amount)
                .put("notifyUrl", notifyUrl)
                .put("returnUrl", returnUrl)
                .put("expandData", expandData)
                .put("adMediaId", adMediaId)
                .put("addictLimitFlag", addictLimitFlag)
                .put("cpUserId", cpUserId)
                .put("realNameAuthExtra", realNameAuthExtra);
    }
}
