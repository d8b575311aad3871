/*
 * Plain holder for one payment order: order numbers, product data, amount and count, currency and
 * indirect-payment settings, URLs and extra JSON. The 17-argument constructor fills most fields at
 * once, while notifyUrl, returnUrl and expandData can only be set through their setters. The
 * no-argument constructor leaves everything to the setters. The class does no validation or
 * parsing of its own.
 */
package com.lanrelor.reunion.core.bean;

import org.json.JSONObject;

public class OrderInfo {

    private String appOrderNo;

    /**
     * 渠道商订单号
     */
    private String platformOrderNo;

    private String centerOrderNo;

    private int amount;

    private String productId;

    private String productName;

    private String productType;

    private String productDesc;

    /**
     * 间接支付类型
     */
    private int infullType;

    private String infullData;

    /**
     * The default of 1 holds only for objects built with the no-argument constructor.
     */
    private int currencyType = 1;

    /**
     * 购买数量，默认1
     */
    private int count = 1;

    /**
     * 扩展参数
     */
    private JSONObject extraInfo;

    private String prePage;

    /**
     * notifyUrl and returnUrl, unlike prePage, are not constructor parameters and must be set
     * separately.
     */
    private String notifyUrl;

    private String returnUrl;

    /**
     * 扩展字段
     */
    private String expandData;

    /**
     * 商品相关配置
     */
    private JSONObject product;

    /**
     * 防沉迷支付限制标识
     */
    private int addictLimitFlag;

    /**
     * cp方用户id
     */
    private int cpUserId;

    /**
     * Assigns each argument to the field of the same name without checks. Here prePage comes
     * before extraInfo, although the fields are declared the other way round. notifyUrl, returnUrl
     * and expandData stay null.
     */
    public OrderInfo(String appOrderNo, String platformOrderNo, String centerOrderNo, int amount, String productId,
                     String productName, String productType, String productDesc, int infullType, String infullData,
                     int currencyType, int count, String prePage, JSONObject extraInfo, JSONObject product,
                     int addictLimitFlag, int cpUserId) {
        this.appOrderNo = appOrderNo;
        this.platformOrderNo = platformOrderNo;
        this.centerOrderNo = centerOrderNo;
        this.amount = amount;
        this.productId = productId;
        this.productName = productName;
        this.productType = productType;
        this.productDesc = productDesc;
        this.infullType = infullType;
        this.infullData = infullData;
        // This replaces the defaults given at the declarations of currencyType and count, so a
        // caller wanting 1 must pass 1; passing 0 gives 0.
        this.currencyType = currencyType;
        this.count = count;
        this.prePage = prePage;
        this.extraInfo = extraInfo;
        this.product = product;
        this.addictLimitFlag = addictLimitFlag;
        this.cpUserId = cpUserId;
    }

    /**
     * Leaves currencyType and count at 1 and every other field at 0 or null until the setters run.
     */
    public OrderInfo() {

    }

    public String getAppOrderNo() {
        return appOrderNo;
    }

    public void setAppOrderNo(String appOrderNo) {
        this.appOrderNo = appOrderNo;
    }

    public String getCenterOrderNo() {
        return centerOrderNo;
    }

    public void setCenterOrderNo(String centerOrderNo) {
        this.centerOrderNo = centerOrderNo;
    }

    public String getPlatformOrderNo() {
        return platformOrderNo;
    }

    public void setPlatformOrderNo(String platformOrderNo) {
        this.platformOrderNo = platformOrderNo;
    }

    /**
     * Returns the stored int as it was set; no conversion or scaling happens in this class.
     */
    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getInfullType() {
        return infullType;
    }

    public void setInfullType(int infullType) {
        this.infullType = infullType;
    }

    public String getInfullData() {
        return infullData;
    }

    public void setInfullData(String infullData) {
        this.infullData = infullData;
    }

    public int getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(int currencyType) {
        this.currencyType = currencyType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        // Stores the caller's JSONObject itself, so later changes made through either reference
        // show up in this order; setProduct behaves the same way.
        this.extraInfo = extraInfo;
    }

    public String getPrePage() {
        return prePage;
    }

    public void setPrePage(String prePage) {
        this.prePage = prePage;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String getExpandData() {
        return expandData;
    }

    public void setExpandData(String expandData) {
        this.expandData = expandData;
    }

    /**
     * Returns the same JSONObject reference that was set, not a copy.
     */
    public JSONObject getProduct() {
        return product;
    }

    public void setProduct(JSONObject product) {
        this.product = product;
    }

    public int getAddictLimitFlag() {
        return addictLimitFlag;
    }

    public void setAddictLimitFlag(int addictLimitFlag) {
        this.addictLimitFlag = addictLimitFlag;
    }

    public int getCpUserId() {
        return cpUserId;
    }

    public void setCpUserId(int cpUserId) {
        this.cpUserId = cpUserId;
    }
}
