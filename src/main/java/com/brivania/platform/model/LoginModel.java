/*
 * Hands out the user's fields with missing strings turned into "", so request code can pass them
 * without null checks. Only the token has a setter; every other field is filled when the model is
 * built from the login answer.
 */
package com.brivania.platform.model;

import com.brivania.core.utils.FYStringUtils;

/**
 * A logged-in user as the login endpoints answer it; status 1 means the account is in its
 * deregistration cooling-off period.
 * String getters give "" for a missing field, as the request parameters need.
 */
public class LoginModel {
    /**
     * Reads 0 for a normal account, since an absent int defaults to 0.
     */
    private int status;
    /**
     * The only writable field, so the token can change without rebuilding the model.
     */
    private String token;
    private String union_id;
    private String open_id;
    private String username;
    /**
     * An int flag returned as is; it reads 0 when absent.
     */
    private int is_trial;
    /**
     * Kept as received; this class never decrypts it or the mobile field.
     */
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

    public String getToken() {
        // A null token becomes "", which is also what an empty LoginModel from FYModelManager
        // returns.
        return FYStringUtils.clearNull(token);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUnion_id() {
        return FYStringUtils.clearNull(union_id);
    }

    public String getOpen_id() {
        return FYStringUtils.clearNull(open_id);
    }

    public String getUsername() {
        return FYStringUtils.clearNull(username);
    }

    public int getIs_trial() {
        return is_trial;
    }

    public String getBirthday_encrypted() {
        return FYStringUtils.clearNull(birthday_encrypted);
    }

    public String getMobile_encrypted() {
        return FYStringUtils.clearNull(mobile_encrypted);
    }

    public String getQq_nickname() {
        return FYStringUtils.clearNull(qq_nickname);
    }

    public String getWechat_nickname() {
        return FYStringUtils.clearNull(wechat_nickname);
    }

    public String getTaptap_nickname() {
        return FYStringUtils.clearNull(taptap_nickname);
    }

    public String getDouyin_nickname() {
        return FYStringUtils.clearNull(douyin_nickname);
    }

    public String getDeregister_at_str() {
        return FYStringUtils.clearNull(deregister_at_str);
    }
}
