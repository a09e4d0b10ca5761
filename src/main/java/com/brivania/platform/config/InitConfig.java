/*
 * Holds the SDK's start-up settings in one lazily created, process-wide instance: application and
 * channel identifiers, screen orientation, third-party app ids and keys, company, login style,
 * logo, client token, server URL and theme color. Setters store values as given. Most getters pass
 * the stored string through FYStringUtils.clearNull, while the theme color is checked with
 * RegexUtils.isColor and replaced by a default when the check fails.
 */
package com.brivania.platform.config;

import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.util.RegexUtils;

public class InitConfig {
    private String mAppId;// 游戏id
    private String mAppKey;// 游戏key
    private String mChannelId;// 渠道id
    private String mOrientation;// 屏幕方向
    private String mWeixinAppId;// 微信appid
    private String mQQAppId;// qq appid
    private String mShanyanAppId;// 闪验
    private String mDouyinClientkey;
    private String companyId;
    private String loginStyle;
    private String displayLogo;
    private String clientToken;
    private String clientServerUrl;
    /**
     * Default used whenever a color fails RegexUtils.isColor, so getThemeColor returns either a
     * value that passed the check or "#1D67FA".
     */
    private String themeColor = "#1D67FA";
    private String taptapClientID;

    public String getDisplayLogo() {
        return FYStringUtils.clearNull(displayLogo);
    }

    public void setDisplayLogo(String displayLogo) {
        this.displayLogo = displayLogo;
    }

    public String getClientToken() {
        return FYStringUtils.clearNull(clientToken);
    }

    public void setClientToken(String clientToken) {
        this.clientToken = clientToken;
    }

    public String getClientServerUrl() {
        return FYStringUtils.clearNull(clientServerUrl);
    }

    public void setClientServerUrl(String clientServerUrl) {
        this.clientServerUrl = clientServerUrl;
    }

    public String getTaptapClientID() {
        return FYStringUtils.clearNull(taptapClientID);
    }

    public void setTaptapClientID(String taptapClientID) {
        this.taptapClientID = taptapClientID;
    }

    public String getThemeColor() {
        // Validation is repeated on read, and the default is written back into the field rather
        // than only returned.
        if (!RegexUtils.isColor(themeColor)) {
            themeColor = "#1D67FA";
        }
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        // Invalid input is not kept, and the field is reset to the default, so a later call with a
        // bad value also discards a previously valid color.
        this.themeColor = !RegexUtils.isColor(themeColor) ? "#1D67FA" : themeColor;
    }

    private static InitConfig instance;

    private InitConfig() {
    }

    /**
     * Created on the first call, without locking; every later caller shares the same object, so
     * values set during initialization are seen by all readers.
     */
    public static InitConfig getInstance() {
        if (instance == null) {
            instance = new InitConfig();
        }
        return instance;
    }

    public String getmAppId() {
        return FYStringUtils.clearNull(mAppId);
    }

    public void setmAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    public String getmAppKey() {
        return FYStringUtils.clearNull(mAppKey);
    }

    public void setmAppKey(String mAppKey) {
        this.mAppKey = mAppKey;
    }

    public String getmChannelId() {
        return FYStringUtils.clearNull(mChannelId);
    }

    public void setmChannelId(String mChannelId) {
        this.mChannelId = mChannelId;
    }

    public String getmOrientation() {
        return FYStringUtils.clearNull(mOrientation);
    }

    public void setmOrientation(String mOrientation) {
        this.mOrientation = mOrientation;
    }

    public String getmWeixinAppId() {
        return FYStringUtils.clearNull(mWeixinAppId);
    }

    public void setmWeixinAppId(String mWeixinAppId) {
        this.mWeixinAppId = mWeixinAppId;
    }

    public String getmQQAppId() {
        return FYStringUtils.clearNull(mQQAppId);
    }

    public void setmQQAppId(String mQQAppId) {
        this.mQQAppId = mQQAppId;
    }

    public String getmShanyanAppId() {
        return FYStringUtils.clearNull(mShanyanAppId);
    }

    public void setmShanyanAppId(String mShanyanAppId) {
        this.mShanyanAppId = mShanyanAppId;
    }

    public String getCompanyId() {
        return FYStringUtils.clearNull(companyId);
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getLoginStyle() {
        // Unlike the other string getters, this returns the stored value unfiltered, so it is null
        // until setLoginStyle is called.
        return loginStyle;
    }

    public void setLoginStyle(String loginStyle) {
        this.loginStyle = loginStyle;
    }

    public String getDouyinClientkey() {
        return FYStringUtils.clearNull(mDouyinClientkey);
    }

    public void setDouyinClientkey(String mDouyinClientkey) {
        this.mDouyinClientkey = mDouyinClientkey;
    }
}
