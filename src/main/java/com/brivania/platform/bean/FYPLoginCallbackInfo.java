/*
 * Login result handed to the game: an int status and message, plus the account's openId, unionId,
 * token, userName and birthday as strings. All fields are mutable and start null or 0, and
 * getParams renders every one of them, token included, as JSON text for the log.
 */
package com.brivania.platform.bean;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Login result for FYPlatformListener.fypLoginCallback: 0 success, 310201 failed, 310202 cancelled.
 */
public class FYPLoginCallbackInfo {
    private int status;
    private String message;
    private String openId;
    private String unionId;
    private String token;
    private String userName;
    /**
     * Kept as text; nothing here parses or checks it.
     */
    private String birthday;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * The fields as JSON text, for the log.
     */
    public String getParams() {
        // status goes in as an int, the other six fields as strings that may be null, so the
        // output always has a bare number for status.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("status", status);
        map.put("message", message);
        map.put("openId", openId);
        map.put("unionId", unionId);
        map.put("token", token);
        map.put("userName", userName);
        map.put("birthday", birthday);
        return new JSONObject(map).toString();
    }
}
