/*
 * Holder with no setters: every field keeps its default (0 or null) unless the code that builds it
 * from the answer fills it. The login pages read these values.
 */
package com.brivania.platform.model;

/**
 * The platform config from /config/get: login channel switches (1 on, 0 off), the default login
 * type and the agreement links.
 */
public class InitModel {
    /**
     * Int flags default to 0, so a switch missing from the answer reads as off.
     */
    private int enable_mobile_login_android;
    private int enable_sms_login;
    private int enable_qq_login;
    private int enable_wechat_login;
    private int enable_taptap_login;
    private int enable_douyin_login;
    /**
     * The enable_show flags exist only for qq, wechat and douyin, and are kept apart from those
     * channels' enable flags.
     */
    private int enable_show_qq_login;
    private int enable_show_wechat_login;
    private int enable_show_douyin_login;
    /**
     * An int code that reads 0 when absent.
     */
    private int default_login_type;
    /**
     * The links are returned as stored, so they are null when absent, unlike LoginModel's getters,
     * which turn null into "".
     */
    private String service_url;
    private String privacy_url;

    public int getEnable_mobile_login_android() {
        return enable_mobile_login_android;
    }

    public int getEnable_sms_login() {
        return enable_sms_login;
    }

    public int getEnable_qq_login() {
        return enable_qq_login;
    }

    public int getEnable_wechat_login() {
        return enable_wechat_login;
    }

    public int getEnable_taptap_login() {
        return enable_taptap_login;
    }

    public int getEnable_douyin_login() {
        return enable_douyin_login;
    }

    public int getEnable_show_qq_login() {
        return enable_show_qq_login;
    }

    public int getEnable_show_wechat_login() {
        return enable_show_wechat_login;
    }

    public int getEnable_show_douyin_login() {
        return enable_show_douyin_login;
    }

    public int getDefault_login_type() {
        return default_login_type;
    }

    public String getService_url() {
        return service_url;
    }

    public String getPrivacy_url() {
        return privacy_url;
    }
}
