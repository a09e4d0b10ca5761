/*
 * Lazily created singleton holding the order ids and result-page URLs that the cashier page passes
 * back. Later steps of the payment flow can read them from any class through getInstance. The
 * values persist across payments until they are overwritten, because nothing here clears them.
 */
package com.brivania.platform.pay.bean;

/**
 * 收银台页面传来的订单号和结果页地址
 */
public class FYPAWXPayInfo {
    private static FYPAWXPayInfo instance;

    private String wxOrderId;
    private String wxPayurl;
    private String aliPayUrl;
    /**
     * Kept separately from wxOrderId; each setter writes only its own field, so the two can hold
     * different orders.
     */
    private String orderId;

    private FYPAWXPayInfo() {
    }

    public static FYPAWXPayInfo getInstance() {
        if (instance == null) {
            instance = new FYPAWXPayInfo();
        }
        return instance;
    }

    public String getWxOrderId() {
        return wxOrderId;
    }

    public void setWxOrderId(String wxOrderId) {
        this.wxOrderId = wxOrderId;
    }

    public String getWxPayurl() {
        return wxPayurl;
    }

    public void setWxPayurl(String wxPayurl) {
        this.wxPayurl = wxPayurl;
    }

    public String getAliPayUrl() {
        return aliPayUrl;
    }

    public void setAliPayUrl(String aliPayUrl) {
        this.aliPayUrl = aliPayUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
