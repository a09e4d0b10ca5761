/*
 * Builds key=value&key=value strings from a map, either with values URL-encoded as UTF-8 for
 * requests or left raw for logs. Both forms go through join.
 */
package com.brivania.core.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class FYURLUtils {

    public static String urlEncode(String str) {
        try {
            // Uses form encoding, where a space becomes "+", so "a b" gives "a+b".
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not reached in practice.
            return "";
        }
    }

    /**
     * key=value pairs joined by "&", values URL-encoded (null as "").
     */
    public static String mapToURLParam(Map map) {
        return join(map, true);
    }

    /**
     * key=value pairs joined by "&", values as they are (for logs).
     */
    public static String mapToURLParamPlus(Map map) {
        return join(map, false);
    }

    private static String join(Map<?, ?> map, boolean encode) {
        StringBuilder sb = new StringBuilder();
        if (map == null) {
            return "";
        }
        // Pairs follow the map's iteration order, and keys are written as they are, never encoded.
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            // A null value is written as an empty string, so {a=1, b=null} gives "a=1&b=" and
            // urlEncode never sees null.
            String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
            sb.append(entry.getKey()).append("=").append(encode ? urlEncode(value) : value);
        }
        return sb.toString();
    }
}
