/*
 * Mutable holder of the initialisation parameters. FYPAInitInfoUtil keeps one shared instance of
 * it, and FYPAIsInstallWeChatOrAliPay reads wxAppId from that instance when it asks the WeChat SDK
 * whether WeChat is installed. Every field is a String and stays null until its setter runs.
 */
package com.brivania.platform.pay.bean;

/**
 * 支付初始化参数
 */
public class FYPAInitInfo {
    private String appId;
    private String appKey;
    private String channelId;
    private String companyId;
    private String orientation;
    /**
     * Passed unchanged to WXAPIFactory.createWXAPI by the install check, so a null here reaches
     * that call as null.
     */
    private String wxAppId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }
}
