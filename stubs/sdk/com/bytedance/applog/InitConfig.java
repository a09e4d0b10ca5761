/*
 * Stand-in for AppLog's InitConfig (com.bytedance.applog, not served by Maven Central): the
 * settings the ad tracking container gives before AppLog.init.
 */
package com.bytedance.applog;

public class InitConfig {
    final String appId;
    final String channel;
    int uriConfig;
    boolean imeiEnable;
    boolean autoTrackEnabled;
    boolean enablePlay;
    boolean logEnable;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    /**
     * Stored but never read here, unlike AppLog, where it picks the servers events go to.
     */
    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setImeiEnable(boolean imeiEnable) {
        this.imeiEnable = imeiEnable;
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
        this.autoTrackEnabled = autoTrackEnabled;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }
}
