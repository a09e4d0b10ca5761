package com.brivania.platform.model;

/**
 * The platform config from /config/get: login channel switches (1 on, 0 off), the default login
 * type and the agreement links.
 */
public class InitModel {
    private int enable_mobile_login_android;
    private int enable_sms_login;
    private int enable_qq_login;
    private int enable_wechat_login;
    private int enable_taptap_login;
    private int enable_douyin_login;
    private int enable_show_qq_login;
    private int enable_show_wechat_login;
    private int enable_show_douyin_login;
    private int default_login_type;
    private String service_url;
    private String privacy_url;

    public int getEnable_mobile_login_android() {
        return enable_mobile_login_android;
    }

    public void setEnable_mobile_login_android(int enable_mobile_login_android) {
        this.enable_mobile_login_android = enable_mobile_login_android;
    }

    public int getEnable_sms_login() {
        return enable_sms_login;
    }

    public void setEnable_sms_login(int enable_sms_login) {
        this.enable_sms_login = enable_sms_login;
    }

    public int getEnable_qq_login() {
        return enable_qq_login;
    }

    public void setEnable_qq_login(int enable_qq_login) {
        this.enable_qq_login = enable_qq_login;
    }

    public int getEnable_wechat_login() {
        return enable_wechat_login;
    }

    public void setEnable_wechat_login(int enable_wechat_login) {
        this.enable_wechat_login = enable_wechat_login;
    }

    public int getEnable_taptap_login() {
        return enable_taptap_login;
    }

    public void setEnable_taptap_login(int enable_taptap_login) {
        this.enable_taptap_login = enable_taptap_login;
    }

    public int getEnable_douyin_login() {
        return enable_douyin_login;
    }

    public void setEnable_douyin_login(int enable_douyin_login) {
        this.enable_douyin_login = enable_douyin_login;
    }

    public int getEnable_show_qq_login() {
        return enable_show_qq_login;
    }

    public void setEnable_show_qq_login(int enable_show_qq_login) {
        this.enable_show_qq_login = enable_show_qq_login;
    }

    public int getEnable_show_wechat_login() {
        return enable_show_wechat_login;
    }

    public void setEnable_show_wechat_login(int enable_show_wechat_login) {
        this.enable_show_wechat_login = enable_show_wechat_login;
    }

    public int getEnable_show_douyin_login() {
        return enable_show_douyin_login;
    }

    public void setEnable_show_douyin_login(int enable_show_douyin_login) {
        this.enable_show_douyin_login = enable_show_douyin_login;
    }

    public int getDefault_login_type() {
        return default_login_type;
    }

    public void setDefault_login_type(int default_login_type) {
        this.default_login_type = default_login_type;
    }

    public String getService_url() {
        return service_url;
    }

    public void setService_url(String service_url) {
        this.service_url = service_url;
    }

    public String getPrivacy_url() {
        return privacy_url;
    }

    public void setPrivacy_url(String privacy_url) {
        this.privacy_url = privacy_url;
    }
}
