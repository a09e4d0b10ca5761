/*
 * Flattens a JSON object into string values for callers that pass parameters as text.
 */
package org.cocos2dx.javascript.fy.utils;

import com.brivania.core.utils.FYJSONUtils;

import java.util.HashMap;
import java.util.Map;

public class JSONUtils {

    /**
     * The top-level pairs of a JSON object with each value as text (a number 6 gives "6"); empty
     * when the text does not parse.
     */
    public static Map<String, String> jsonToMap(String json) {
        Map<String, String> map = new HashMap<>();
        // A null result from FYJSONUtils, for text that does not parse, leaves the map empty
        // instead of throwing.
        Map<String, Object> values = FYJSONUtils.jsonToMap(json);
        if (values != null) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                // Nested values become their toString text, and a null value becomes the text
                // null.
                map.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return map;
    }
}
