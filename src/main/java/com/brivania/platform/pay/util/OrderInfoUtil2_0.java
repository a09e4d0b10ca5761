/*
 * Turns a parameter map into the sorted, URL-encoded key=value string used for an Alipay order.
 */
package com.brivania.platform.pay.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 拼接支付宝订单串
 */
public class OrderInfoUtil2_0 {

    /**
     * key=value pairs in key order, joined with "&", each value URL-encoded (UTF-8)
     */
    public static String buildOrderParam(Map<String, String> map) {
        List<String> keys = new ArrayList<String>(map.keySet());
        // Sorting makes the output independent of the map's iteration order, so {b=2, a=1} always
        // gives a=1&b=2.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            String value = map.get(key);
            // A null value is encoded as empty, giving key=. URLEncoder also turns spaces into +.
            try {
                sb.append(key).append("=").append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Java always supports UTF-8, so this unencoded branch is not expected to run.
                sb.append(key).append("=").append(value);
            }
        }
        return sb.toString();
    }
}
