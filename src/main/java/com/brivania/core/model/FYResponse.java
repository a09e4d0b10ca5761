/*
 * Result object with a numeric status, two message strings and a free-form data map, which toJSON
 * serializes for the game.
 */
package com.brivania.core.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Result handed to the game: status, message, extraMessage and data values. Base of the modules'
 * responses (FYCombineResponse...).
 */
public class FYResponse {

    private int status;
    /**
     * The messages start as "" rather than null, so toJSON emits them even when they were never
     * set; status defaults to 0.
     */
    private String message = "";
    private String extraMessage = "";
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
        // A second put with the same key replaces the earlier value.
        data.put(key, value);
    }

    /**
     * {"status":..,"message":..,"extraMessage":..,"data":{..}}
     */
    public String toJSON() {
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        map.put("message", message);
        map.put("extraMessage", extraMessage);
        // Wrapping data in a JSONObject nests it as an object, e.g. data {a=2} gives
        // "data":{"a":2}; key order follows the HashMap, not insertion order.
        map.put("data", new JSONObject(data));
        return new JSONObject(map).toString();
    }
}
