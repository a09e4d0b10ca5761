package com.brivania.platform.model;

import com.brivania.core.utils.FYStringUtils;

/**
 * A logged-in user as the login endpoints answer it; status 1 means the account is in its
 * deregistration cooling-off period.
 * String getters give "" for a missing field, as the request parameters need.
 */
public class LoginModel {
    private int status;
    private String token;
    private String union_id;
    private String open_id;
    private String username;
    private int is_trial;
    private String birthday_encrypted;
    private String mobile_encrypted;
    private String qq_nickname;
    private String wechat_nickname;
    private String taptap_nickname;
    private String douyin_nickname;
    private String deregister_at_str;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getToken() {
        return FYStringUtils.clearNull(token);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUnion_id() {
        return FYStringUtils.clearNull(union_id);
    }

    public void setUnion_id(String union_id) {
        this.union_id = union_id;
    }

    public String getOpen_id() {
        return FYStringUtils.clearNull(open_id);
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getUsername() {
        return FYStringUtils.clearNull(username);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getIs_trial() {
        return is_trial;
    }

    public void setIs_trial(int is_trial) {
        this.is_trial = is_trial;
    }

    public String getBirthday_encrypted() {
        return FYStringUtils.clearNull(birthday_encrypted);
    }

    public void setBirthday_encrypted(String birthday_encrypted) {
        this.birthday_encrypted = birthday_encrypted;
    }

    public String getMobile_encrypted() {
        return FYStringUtils.clearNull(mobile_encrypted);
    }

    public void setMobile_encrypted(String mobile_encrypted) {
        this.mobile_encrypted = mobile_encrypted;
    }

    public String getQq_nickname() {
        return FYStringUtils.clearNull(qq_nickname);
    }

    public void setQq_nickname(String qq_nickname) {
        this.qq_nickname = qq_nickname;
    }

    public String getWechat_nickname() {
        return FYStringUtils.clearNull(wechat_nickname);
    }

    public void setWechat_nickname(String wechat_nickname) {
        this.wechat_nickname = wechat_nickname;
    }

    public String getTaptap_nickname() {
        return FYStringUtils.clearNull(taptap_nickname);
    }

    public void setTaptap_nickname(String taptap_nickname) {
        this.taptap_nickname = taptap_nickname;
    }

    public String getDouyin_nickname() {
        return FYStringUtils.clearNull(douyin_nickname);
    }

    public void setDouyin_nickname(String douyin_nickname) {
        this.douyin_nickname = douyin_nickname;
    }

    public String getDeregister_at_str() {
        return FYStringUtils.clearNull(deregister_at_str);
    }

    public void setDeregister_at_str(String deregister_at_str) {
        this.deregister_at_str = deregister_at_str;
    }
}
