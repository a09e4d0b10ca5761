/*
 * Mutable holder of one payment request's parameters, kept in the shared FYPAPayInfoUtil instance.
 * Every value, amount and goods count included, is stored as a String with no parsing or
 * validation. Format checks therefore belong to whoever fills the object or reads it.
 */
package com.brivania.platform.pay.bean;

/**
 * 支付参数
 */
public class FYPAPayInfo {
    /**
     * Text exactly as the caller gave it; this class enforces no unit and no number format.
     */
    private String amount;
    private String goodsId;
    private String goodsName;
    private String goodsNum;
    private String appOrderId;
    /**
     * Only stored here; nothing in this class contacts the URL or checks its form.
     */
    private String appCallbackUrl;
    private String appCallbackExt;
    /**
     * Stored unchanged, like openId below; nothing here ties either value to the logged-in user.
     */
    private String unionId;
    private String openId;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getAppOrderId() {
        return appOrderId;
    }

    public void setAppOrderId(String appOrderId) {
        this.appOrderId = appOrderId;
    }

    public String getAppCallbackUrl() {
        return appCallbackUrl;
    }

    public void setAppCallbackUrl(String appCallbackUrl) {
        this.appCallbackUrl = appCallbackUrl;
    }

    public String getAppCallbackExt() {
        return appCallbackExt;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
