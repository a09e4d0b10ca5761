/*
 * Turns the raw result map of a failed network call into display strings and a numeric status. The
 * constructor resolves English or Chinese string resources once. Each getter then walks the nested
 * "response_info" or "request_info" maps and falls back to fixed codes or empty strings when a
 * level is missing or has the wrong type. Failed casts are logged and caught, so a malformed map
 * yields a fallback value instead of an exception.
 */
package com.brivania.core.networkservice;

import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * NetErrorStatusMessage
 */
public class FYNetErrorResponse {

    //网络请求错误状态码
    public static final int NET_ERROR_CODE = 1001;
    //网络请求超时状态码
    public static final int REQUEST_TIME_OUT = -1001;

    /**
     * Localised texts resolved in the constructor; codeMessage is set only by getDataValue, for
     * statuses of 400 and above.
     */
    private String netErrorMessage;
    private String timeoutMessage;
    private String codeMessage;

    private int netErrorId;
    private int timeoutId;

    /**
     * Never null after construction: a null argument is replaced by an empty map, so the getters
     * can call get on it directly.
     */
    private Map responseMap;

    public FYNetErrorResponse(Map responseMap, boolean isEnglish) {
        if (responseMap == null) {
            responseMap = new HashMap();
        }
        this.responseMap = responseMap;
        // The flag only chooses between the plain and the "_cn" resource names; both branches
        // resolve the ids first and then the texts from those ids.
        if (isEnglish) {
            netErrorId = FYResUtils.getStringId("fybase_net_error");
            timeoutId = FYResUtils.getStringId("fybase_network_timeout");

            netErrorMessage = FYResUtils.getStringRes(netErrorId);
            timeoutMessage = FYResUtils.getStringRes(timeoutId);

            FYLog.d("mNetErrorMessage:" + netErrorMessage);
            FYLog.d("mNetRequestTimeoutMessage:" + timeoutMessage);
        } else {
            netErrorId = FYResUtils.getStringId("fybase_net_error_cn");
            timeoutId = FYResUtils.getStringId("fybase_network_timeout_cn");

            netErrorMessage = FYResUtils.getStringRes(netErrorId);
            timeoutMessage = FYResUtils.getStringRes(timeoutId);

            FYLog.d("mNetErrorMessage:" + netErrorMessage);
            FYLog.d("mNetRequestTimeoutMessage:" + timeoutMessage);
        }
    }

    public String getDataValue() {
        // Missing response info is treated as a timeout, returning the timeout text followed by
        // "(-1001)".
        if (responseMap.get("response_info") == null) {
            return FYStringUtils.clearNull(timeoutMessage) + "(" + REQUEST_TIME_OUT + ")";
        }
        Map map = new HashMap();
        try {
            // If the entry is not a Map, the cast throws, the exception is logged and map stays
            // empty, which the next check reports as a timeout.
            map = (Map<String, Object>) responseMap.get("response_info");
        } catch (Exception e) {
            FYLog.d(e.toString());
        }
        if (map.get("status_code") == null) {
            return FYStringUtils.clearNull(timeoutMessage) + "(" + REQUEST_TIME_OUT + ")";
        }
        int statusCode = 0;
        try {
            // Unboxes an Integer; any other type throws here and leaves statusCode at 0, so the
            // method reaches the final timeout return.
            statusCode = (int) map.get("status_code");
        } catch (Exception e) {
            FYLog.d(e.toString());
        }
        // Only error statuses show their own number: 404 gives the timeout text plus "(404)",
        // while 200 or 0 gives "(-1001)".
        if (statusCode >= 400) {
            codeMessage = timeoutMessage + "(" + statusCode + ")";
            return FYStringUtils.clearNull(codeMessage);
        }
        return timeoutMessage + "(" + REQUEST_TIME_OUT + ")";
    }


    /**
     * Returns the nested status_code, or NET_ERROR_CODE (1001) when the map, response_info or
     * status_code is missing. A response_info that is not a Map, or a status that is not an
     * integer, also ends at 1001 because the failed cast is caught.
     */
    public int getNetCode() {
        if (responseMap == null) {
            return NET_ERROR_CODE;
        }
        if (responseMap.size() == 0) {
            return NET_ERROR_CODE;
        }
        if (responseMap.get("response_info") == null) {
            return NET_ERROR_CODE;
        }
        Map map = new HashMap();
        try {
            map = (Map) responseMap.get("response_info");
        } catch (Exception e) {
            FYLog.d(e.toString());
        }
        if (map.get("status_code") == null) {
            return NET_ERROR_CODE;
        }
        int statusCode = NET_ERROR_CODE;
        try {
            statusCode = (int) map.get("status_code");
        } catch (Exception e) {
            FYLog.d(e.toString());
        }
        return statusCode;
    }

    /**
     * Does not look at the map; it always pairs the network error text with code 1001.
     */
    public String getNetErrorDataValue() {
        return netErrorMessage + "(" + NET_ERROR_CODE + ")";
    }


    /**
     * Returns the request headers as text through String.valueOf, so a nested map comes back in
     * its toString form; any missing level yields an empty string.
     */
    public String getRequestHeader() {
        if (responseMap == null) {
            return "";
        }
        if (responseMap.size() == 0) {
            return "";
        }
        if (responseMap.get("request_info") == null) {
            return "";
        }
        Map map = new HashMap();
        try {
            map = (Map<String, Object>) responseMap.get("request_info");
        } catch (Exception e) {
            FYLog.d(e.toString());
        }
        if (map.get("headers") == null) {
            return "";
        }
        String header = "";
        try {
            header = String.valueOf(map.get("headers"));
        } catch (Exception e) {
            FYLog.d(e.toString());
        }
        return header;
    }

    /**
     * Same lookup and fallbacks as getRequestHeader, but read from response_info.
     */
    public String getResponseHeader() {
        if (responseMap == null) {
            return "";
        }
        if (responseMap.size() == 0) {
            return "";
        }
        if (responseMap.get("response_info") == null) {
            return "";
        }
        Map map = new HashMap();
        try {
            map = (Map<String, Object>) responseMap.get("response_info");
        } catch (Exception e) {
            FYLog.d(e.toString());
        }
        if (map.get("headers") == null) {
            return "";
        }
        String header = "";
        try {
            header = String.valueOf(map.get("headers"));
        } catch (Exception e) {
            FYLog.d(e.toString());
        }
        return header;
    }

}
