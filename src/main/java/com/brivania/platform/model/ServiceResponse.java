/*
 * Mutable answer filled by HttpService and handed to an HttpServiceListener. status defaults to 0,
 * so a response left unset reads as success.
 */
package com.brivania.platform.model;

import java.util.HashMap;
import java.util.Map;

/**
 * One server answer as HttpService.getResponse reads it: status (0 ok, 8001 transport or body
 * failure), the server's message, the raw body, and data values (the "data" object as JSON text).
 */
public class ServiceResponse {
    private int status;
    private String message;
    private String extraMessage;
    /**
     * Starts empty for each response. getDataValue gives null for a key never set, and
     * setDataValue overwrites an existing key.
     */
    private Map<String, Object> data = new HashMap<>();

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

    public String getExtraMessage() {
        return extraMessage;
    }

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }

    public Object getDataValue(String key) {
        return data.get(key);
    }

    public void setDataValue(String key, Object value) {
        data.put(key, value);
    }
}
