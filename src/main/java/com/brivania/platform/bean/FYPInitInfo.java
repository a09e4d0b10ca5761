/*
 * Mutable set of string settings the game fills before init: app identity, screen orientation,
 * third-party login ids, login page look, and the client token and server URL.
 * InitServiceController.initConfig copies most of them into the InitConfig singleton at that
 * moment, so setters called later don't reach that copy. getParams renders the values as JSON text
 * for the log.
 */
package com.brivania.platform.bean;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * What the game hands to FYPlatform.doInit (and, with only the Douyin key, to doInitApplication).
 */
public class FYPInitInfo {
    /**
     * All fields are plain strings with no checks; unset ones stay null and initConfig copies them
     * into InitConfig as null.
     */
    private String appId;
    /**
     * Copied into InitConfig by initConfig but left out of getParams, so it never appears in the
     * log text.
     */
    private String appKey;
    private String channelId;
    private String companyId;
    private String orientation;
    private String weixinAppId;
    private String qqAppId;
    private String shanyanAppId;
    /**
     * InitServiceController.initConfig does not copy this one into InitConfig.
     */
    private String douyinClientkey;
    private String loginStyle;
    private String themeColor;
    private String displayLogo;
    private String taptapClientID;
    private String clientToken;
    private String clientServerUrl;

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

    public String getWeixinAppId() {
        return weixinAppId;
    }

    public void setWeixinAppId(String weixinAppId) {
        this.weixinAppId = weixinAppId;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    public String getShanyanAppId() {
        return shanyanAppId;
    }

    public void setShanyanAppId(String shanyanAppId) {
        this.shanyanAppId = shanyanAppId;
    }

    public String getDouyinClientkey() {
        return douyinClientkey;
    }

    public void setDouyinClientkey(String douyinClientkey) {
        this.douyinClientkey = douyinClientkey;
    }

    public String getLoginStyle() {
        return loginStyle;
    }

    public void setLoginStyle(String loginStyle) {
        this.loginStyle = loginStyle;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public String getDisplayLogo() {
        return displayLogo;
    }

    public void setDisplayLogo(String displayLogo) {
        this.displayLogo = displayLogo;
    }

    public String getTaptapClientID() {
        return taptapClientID;
    }

    public void setTaptapClientID(String taptapClientID) {
        this.taptapClientID = taptapClientID;
    }

    public String getClientToken() {
        return clientToken;
    }

    public void setClientToken(String clientToken) {
        this.clientToken = clientToken;
    }

    public String getClientServerUrl() {
        return clientServerUrl;
    }

    public void setClientServerUrl(String clientServerUrl) {
        this.clientServerUrl = clientServerUrl;
    }

    /**
     * The fields as JSON text, for the log.
     */
    public String getParams() {
        // Every field but appKey goes into the map; values are strings or null, and JSONObject
        // decides how a null is written.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("appId", appId);
        map.put("channelId", channelId);
        map.put("companyId", companyId);
        map.put("orientation", orientation);
        map.put("weixinAppId", weixinAppId);
        map.put("qqAppId", qqAppId);
        map.put("shanyanAppId", shanyanAppId);
        map.put("douyinClientkey", douyinClientkey);
        map.put("loginStyle", loginStyle);
        map.put("themeColor", themeColor);
        map.put("displayLogo", displayLogo);
        map.put("taptapClientID", taptapClientID);
        map.put("clientToken", clientToken);
        map.put("clientServerUrl", clientServerUrl);
        return new JSONObject(map).toString();
    }
}
