/*
 * Logout result carrying only an int status, which stays 0 until set; getParams renders it as a
 * one-key JSON object for the log.
 */
package com.brivania.platform.bean;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Logout result for FYPlatformListener.fypLogoutCallback.
 */
public class FYPLogoutCallbackInfo {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The fields as JSON text, for the log.
     */
    public String getParams() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("status", status);
        return new JSONObject(map).toString();
    }
}
