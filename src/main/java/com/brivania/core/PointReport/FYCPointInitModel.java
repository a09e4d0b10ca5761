/*
 * Mutable holder for one tracking module's settings: its name, app id and key, channel id and game
 * version, set and read through plain accessors.
 */
package com.brivania.core.PointReport;

/**
 * 埋点模块配置：模块名及其 app_id、app_key、渠道号、游戏版本
 */
public class FYCPointInitModel {
    /**
     * No constructor fills the fields, so each stays null until its setter is called.
     */
    private String module;
    private String appId;
    private String appKey;
    private String channelId;
    /**
     * The game version is kept as text, with no parsing or comparison here.
     */
    private String gameVersion;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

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

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }
}
