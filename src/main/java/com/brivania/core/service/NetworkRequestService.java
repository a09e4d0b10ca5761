/*
 * Sends GET, form POST and JSON POST requests through a Volley queue, each carrying a shared set
 * of default headers merged with that call's own headers. Each send method builds a request whose
 * callback logs the URL and response, works out the call's duration and sends a network report
 * event, then hands the result to the caller's handler. The timeout, cache flag, header flag and
 * default headers are instance state read when each request is built, so changing the header flag
 * affects only later sends. Each constructor creates its own request queue from the application
 * that FYAPP supplies.
 */
package com.brivania.core.service;

import com.android.volley.Request;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.trace.FYCLogService;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYURLUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.brivania.core.volley.toolbox.FYStringRequest;
import com.brivania.core.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 网络请求服务
 */
public class NetworkRequestService {
    
    // 网络响应回调接口
    public interface NetworkResponseHandler {
        /**
         * Receives the connection flag, the raw response string and the httpInfo map exactly as
         * the underlying request delivered them; it is called only after the debug log and the
         * network report are done.
         */
        void onResponse(boolean isConnected, String response, Map httpInfo);
    }

    private RequestQueue requestQueue; // 请求队列
    /**
     * Converted to milliseconds for each request's retry policy; for example, 10 becomes a 10000
     * ms timeout.
     */
    private int timeoutSeconds = 10; // 超时时间
    /**
     * Passed to setShouldCache on every request this instance sends.
     */
    private boolean shouldCache = false; // 是否缓存
    /**
     * When false, requests go out without this instance's header map, defaults included.
     */
    private boolean enableHeaderField = true; // 是否启用header字段
    /**
     * Replaced in both constructors by buildDefaultHeaders; per-call headers are merged into
     * copies and never written here.
     */
    private Map<String, String> headers = new HashMap<>(); // 请求头

    /**
     * 构造函数
     */
    public NetworkRequestService() {
        // Each instance owns a separate queue, so two services do not share one.
        requestQueue = Volley.newRequestQueue(FYAPP.getInstance().getApplication());
        // Replaces the empty map from the field initializer with the default header set.
        headers = buildDefaultHeaders();
    }

    /**
     * 构造函数
     *
     * @param timeoutSeconds 超时时间
     * @param headers 请求头
     */
    public NetworkRequestService(int timeoutSeconds, Map<String, String> headers) {
        this.timeoutSeconds = timeoutSeconds;
        requestQueue = Volley.newRequestQueue(FYAPP.getInstance().getApplication());
        // Defaults go in first so that the caller's entries, merged next, replace any default with
        // the same name; for example, passing x-server-id "3" replaces "0".
        this.headers = buildDefaultHeaders();
        // A null or empty map leaves only the defaults.
        if (headers != null && !headers.isEmpty()) {
            this.headers.putAll(headers);
        }
    }

    /**
     * 构建默认请求头
     *
     * @return 默认请求头
     */
    private Map<String, String> buildDefaultHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Computed once per instance, so every request from this instance sends the same value.
        headers.put("x-v-device-id", FYDeviceInfo.getRandomDeviceId());
        // Empty strings are sent as they are unless the constructor or per-call headers replace
        // them.
        headers.put("x-device-id", "");
        headers.put("x-role-id", "");
        headers.put("x-player-id", "");
        headers.put("x-app-version", "");
        headers.put("x-server-id", "0");
        // Read once at construction; a channel id set in the config afterwards does not reach this
        // instance's headers.
        headers.put("x-channel-id", FYCoreConfigManager.getInstance().FY_GAME_CHANNELID);
        headers.put("x-network-mode", "");
        headers.put("x-os-type", "android");
        headers.put("x-os-version", "");
        headers.put("x-device-type", "");
        return headers;
    }

    /**
     * GET请求
     *
     * @param url 请求url
     * @param params 请求参数
     * @param headers 请求头
     * @param handler 回调函数
     */
    public void get(final String url, final Map<String, String> params, final Map<String, String> headers, final NetworkResponseHandler handler) {
        // Taken before queueing, so the reported duration covers time spent waiting in the queue
        // as well as on the network.
        final long startTime = System.currentTimeMillis();
        String urlTemp = url;
        if (params != null && !params.isEmpty()) {
            urlTemp = url + "?" + FYURLUtils.mapToURLParam(params);
        }
        // A final copy is needed because the inner callback cannot capture urlTemp, which may be
        // reassigned.
        final String fullUrl = urlTemp;
        FYStringRequest request = new FYStringRequest(urlTemp, new FYStringRequest.FYStringResponse() {
            @Override
            public void onResponse(boolean isConnected, String response, Map httpInfo) {
                FYLog.d("http_method:GET>>url:" + fullUrl);
                FYLog.d("connected:" + isConnected + ">>resp:" + response);
                long endTime = System.currentTimeMillis();
                // The report's desc is the bare url without the query, while params are logged
                // separately with mapToURLParamPlus.
                FYCLogService.init().eventId("2001")
                        .desc(url)
                        .project("FYCore")
                        .projectVersion(FYAPP.VERSION)
                        .addExtra("params", FYURLUtils.mapToURLParamPlus(params))
                        .addExtra("method", "GET")
                        .addExtra("isSuccess", String.valueOf(isConnected))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addJsonExtra("response", FYStringUtils.clearNull(response))
                        .addNetCodeExtra(httpInfo)
                        .addExtra("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID)
                        .addExtra("channel_id", FYCoreConfigManager.getInstance().FY_GAME_CHANNELID)
                        .netWorkReport();
                // The handler must not be null; it is invoked only after the report has been sent.
                handler.onResponse(isConnected, response, httpInfo);
            }
        });
        // These headers go into a copy for this request only, so later calls on this instance do
        // not send them. They override a default header with the same name.
        Map<String, String> requestHeaders = new HashMap<>(this.headers);
        if (headers != null && !headers.isEmpty()) {
            requestHeaders.putAll(headers);
        }
        // When enableHeaderField is false, the request gets none of this map, neither the defaults
        // nor the caller's headers.
        if (enableHeaderField) {
            request.setMHeaders(requestHeaders);
        }
        // A timeout of timeoutSeconds*1000 ms with zero retries means a single attempt; with no
        // retries, the backoff multiplier of 1 has no effect.
        request.setRetryPolicy(new DefaultRetryPolicy(this.timeoutSeconds * 1000, 0, 1F));
        request.setShouldCache(shouldCache);
        requestQueue.add(request);
    }

    /**
     * Reports whether the next send will attach the header map.
     */
    public boolean isEnableHeaderField() {
        return enableHeaderField;
    }

    /**
     * 表单数据POST请求
     *
     * @param url 请求url
     * @param params 请求参数
     * @param headers 请求头
     * @param handler 回调函数
     */
    public void postForm(final String url, final Map<String, String> params, final Map<String, String> headers, final NetworkResponseHandler handler) {
        final long startTime = System.currentTimeMillis();
        // Here params go to the request constructor as the form body rather than into the URL.
        FYStringRequest request = new FYStringRequest(url, params, new FYStringRequest.FYStringResponse() {
            @Override
            public void onResponse(boolean isConnected, String response, Map httpInfo) {
                // The debug line shows params as a query string, even though they are sent in the
                // body.
                FYLog.d("http_method:POST>>url:" + url + "?" + FYURLUtils.mapToURLParam(params));
                FYLog.d("connected:" + isConnected + ">>resp:" + response);
                long endTime = System.currentTimeMillis();
                FYCLogService.init().eventId("2001")
                        .desc(url)
                        .project("FYCore")
                        .projectVersion(FYAPP.VERSION)
                        .addExtra("params", FYURLUtils.mapToURLParamPlus(params))
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isConnected))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addJsonExtra("response", FYStringUtils.clearNull(response))
                        .addNetCodeExtra(httpInfo)
                        .addExtra("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID)
                        .addExtra("channel_id", FYCoreConfigManager.getInstance().FY_GAME_CHANNELID)
                        .netWorkReport();
                handler.onResponse(isConnected, response, httpInfo);
            }
        });
        // Same per-request merge as in get: the call's headers override defaults in a copy and do
        // not persist.
        Map<String, String> requestHeaders = new HashMap<>(this.headers);
        if (headers != null && !headers.isEmpty()) {
            requestHeaders.putAll(headers);
        }

        // Same rule as in get: when the flag is off, neither defaults nor call headers are
        // attached.
        if (enableHeaderField) {
            request.setMHeaders(requestHeaders);
        }

        // Same single-attempt timeout as in get.
        request.setRetryPolicy(new DefaultRetryPolicy(this.timeoutSeconds * 1000, 0, 1F));
        request.setShouldCache(shouldCache);
        requestQueue.add(request);
    }

    /**
     * JSON数据POST请求
     *
     * @param url 请求url
     * @param data 请求参数
     * @param headers 请求头
     * @param handler 回调函数
     */
    public void postJson(final String url, final Map<String, Object> data, final Map<String, String> headers, final NetworkResponseHandler handler) {
        final long startTime = System.currentTimeMillis();
        // Null values become empty strings before the JSON is built; for example, {name=null,
        // level=5} is sent as {"name":"","level":5}. A null or empty data map gives {}.
        Map<String, Object> dataTemp = new HashMap<String, Object>();
        if (data != null && !data.isEmpty()) {
            Set<String> keySet = data.keySet();
            for (String key : keySet) {
                Object value = data.get(key);
                if (value == null) {
                    value = "";
                }
                dataTemp.put(key, value);
            }
        }
        // Final so that the request body, the debug log and the report all use the same object.
        final JSONObject jsonObject = new JSONObject(dataTemp);
        // 1 = POST
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new JsonObjectRequest.FYJsonObjectResponse() {
            @Override
            public void onResponse(boolean isConnected, String response, Map httpInfo) {
                // The log joins the url and the JSON text with "?", for readability only; the JSON
                // itself is sent as the body.
                FYLog.d("http_method:POST>>url:" + url + "?" + jsonObject.toString());
                FYLog.d("connected:" + isConnected + ">>resp:" + response);
                long endTime = System.currentTimeMillis();
                // Unlike the form and GET paths, params here are reported as JSON via
                // addJsonExtra.
                FYCLogService.init().eventId("2001")
                        .desc(url)
                        .project("FYCore")
                        .projectVersion(FYAPP.VERSION)
                        .addJsonExtra("params", jsonObject.toString())
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isConnected))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addJsonExtra("response", FYStringUtils.clearNull(response))
                        .addNetCodeExtra(httpInfo)
                        .addExtra("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID)
                        .addExtra("channel_id", FYCoreConfigManager.getInstance().FY_GAME_CHANNELID)
                        .netWorkReport();
                handler.onResponse(isConnected, response, httpInfo);
            }
        });
        // Same per-request header merge as the other send methods.
        Map<String, String> requestHeaders = new HashMap<>(this.headers);
        if (headers != null && !headers.isEmpty()) {
            requestHeaders.putAll(headers);
        }
        // The flag is read at send time, like the timeout and cache settings below.
        if (enableHeaderField) {
            request.setMHeaders(requestHeaders);
        }
        // One attempt with a timeout of timeoutSeconds*1000 ms, the same as the other send
        // methods.
        request.setRetryPolicy(new DefaultRetryPolicy(this.timeoutSeconds * 1000, 0, 1F));
        request.setShouldCache(shouldCache);
        requestQueue.add(request);
    }
    
    /**
     * 设置是否启用header字段
     *
     * @param enableHeaderField 是否启用header字段
     */
    public void setEnableHeaderField(boolean enableHeaderField) {
        // Only sends made after this call see the new value; requests already queued keep whatever
        // headers they were given.
        this.enableHeaderField = enableHeaderField;
    }
}
