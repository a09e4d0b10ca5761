/*
 * Getters return fields as stored, so missing strings are null here, unlike LoginModel's, which
 * give "". mobile_encrypted is the only field with a setter, so it can change after the model is
 * built.
 */
package com.brivania.platform.model;

/**
 * The user as /user/detail answers it, shown by the user centre.
 */
public class UserCenterModel {
    private String username;
    private String mobile_encrypted;
    /**
     * The is_*_bind fields are int flags; any flag absent from the answer reads 0.
     */
    private int is_mobile_bind;
    private int is_wechat_bind;
    private int is_qq_bind;
    private int is_taptap_bind;
    private int is_douyin_bind;
    /**
     * The unbind pages read these through getNickname; for example, UnBindQQFragment returns
     * getQq_nickname.
     */
    private String wechat_nickname;
    private String qq_nickname;
    private String taptap_nickname;
    private String douyin_nickname;
    private String douyin_avatar;
    /**
     * An int code that reads 0 when absent, held apart from InitModel's field of the same name.
     */
    private int default_login_type;
    /**
     * An int status code that reads 0 when absent.
     */
    private int certification_status;

    public String getUsername() {
        return username;
    }

    public String getMobile_encrypted() {
        return mobile_encrypted;
    }

    public void setMobile_encrypted(String mobile_encrypted) {
        this.mobile_encrypted = mobile_encrypted;
    }

    public int getIs_mobile_bind() {
        return is_mobile_bind;
    }

    public int getIs_wechat_bind() {
        return is_wechat_bind;
    }

    public int getIs_qq_bind() {
        return is_qq_bind;
    }

    public int getIs_taptap_bind() {
        return is_taptap_bind;
    }

    public int getIs_douyin_bind() {
        return is_douyin_bind;
    }

    public String getWechat_nickname() {
        return wechat_nickname;
    }

    public String getQq_nickname() {
        return qq_nickname;
    }

    public String getTaptap_nickname() {
        return taptap_nickname;
    }

    public String getDouyin_nickname() {
        return douyin_nickname;
    }

    public String getDouyin_avatar() {
        return douyin_avatar;
    }

    public int getDefault_login_type() {
        return default_login_type;
    }

    public int getCertification_status() {
        return certification_status;
    }
}
