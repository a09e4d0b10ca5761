/*
 * Init result holder: an int status and a text message, both mutable, with getParams rendering
 * them as JSON text for logging.
 */
package com.brivania.platform.bean;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Init result for FYPlatformListener.fypInitCallback: status 0 is success.
 */
public class FYPInitCallbackInfo {
    private int status;
    private String message;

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

    /**
     * The fields as JSON text, for the log.
     */
    public String getParams() {
        // Puts both fields in a map and lets JSONObject render it; status goes in as an int, so 0
        // appears as a bare number.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("status", status);
        map.put("message", message);
        return new JSONObject(map).toString();
    }
}
