/*
 * Converts between JSON text, JSONObject and Map, returning null or "" instead of throwing.
 */
package com.brivania.core.utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FYJSONUtils {

    /**
     * The parsed object, or null when the text is null or not a JSON object.
     */
    public static JSONObject jsonToJSONObject(String json) {
        if (json == null) {
            return null;
        }
        try {
            // Text that is not an object, such as "" or "[1]", throws here and gives null.
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static String jsonObjectToJSON(JSONObject jsonObject) {
        return jsonObject == null ? "" : jsonObject.toString();
    }

    public static String mapToJSON(Map map) {
        // A null map gives "" rather than "{}".
        return map == null ? "" : new JSONObject(map).toString();
    }

    /**
     * The top-level pairs of a JSON object (values as parsed: String, Integer, JSONObject...),
     * or null when the text does not parse.
     */
    public static Map<String, Object> jsonToMap(String json) {
        JSONObject object = jsonToJSONObject(json);
        if (object == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Nested objects stay JSONObject, and a JSON null arrives as JSONObject.NULL rather
            // than Java null, because opt returns each value as org.json holds it.
            map.put(key, object.opt(key));
        }
        return map;
    }
}
