/*
 * A Volley request that reports both success and failure through one listener. The listener gets
 * the body, decoded with the response's charset, and a map describing the request and, when there
 * is one, the response. parseNetworkResponse runs first and keeps the raw response so that
 * deliverResponse can describe it; deliverError reads the response carried by the error instead.
 * getParams supplies the POST form, and getHeaders returns the header map the caller set.
 */
package com.brivania.core.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * A Volley request whose answer, success or not, comes back as (isConnected, body, httpInfo).
 * httpInfo holds "request_info" {url, headers} and, when the server answered, "response_info"
 * {status_code, headers}, as FYNetErrorResponse reads it.
 */
public class FYStringRequest extends Request<String> {

    public interface FYStringResponse {
        void onResponse(boolean isConnected, String response, Map httpInfo);
    }

    private final FYStringResponse listener;
    private final Map<String, String> params;
    private Map<String, String> mHeaders = new HashMap<>();
    /**
     * Written by parseNetworkResponse and read by deliverResponse, which Volley calls only after a
     * successful parse.
     */
    private NetworkResponse networkResponse;

    /**
     * GET
     */
    public FYStringRequest(String url, FYStringResponse listener) {
        this(Method.GET, url, null, listener);
    }

    /**
     * POST of the params as a form
     */
    public FYStringRequest(String url, Map<String, String> params, FYStringResponse listener) {
        this(Method.POST, url, params, listener);
    }

    protected FYStringRequest(int method, String url, Map<String, String> params, FYStringResponse listener) {
        // No Volley error listener is given, because deliverError is overridden and reports
        // failures through listener.
        super(method, url, null);
        this.params = params;
        this.listener = listener;
    }

    public void setMHeaders(Map<String, String> headers) {
        this.mHeaders = headers;
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * A null value goes as "" (callers put fields that may be unset, such as notify_url; Volley
     * refuses nulls).
     */
    @Override
    protected Map<String, String> getParams() {
        if (params != null) {
            // Changes the caller's map in place, so after sending, {notify_url=null} reads
            // {notify_url=""} there too.
            params.replaceAll((key, value) -> value == null ? "" : value);
        }
        return params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        networkResponse = response;
        return Response.success(bodyOf(response), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(true, response, httpInfo(networkResponse));
    }

    @Override
    public void deliverError(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        // With no server answer, such as a timeout, the body is "" and httpInfo has no
        // response_info. An HTTP 404 gives false, the error page as the body, and status_code 404.
        listener.onResponse(false, response == null ? "" : bodyOf(response), httpInfo(response));
    }

    private static String bodyOf(NetworkResponse response) {
        if (response.data == null) {
            return "";
        }
        // The charset comes from the Content-Type header: "text/html; charset=GBK" decodes as GBK,
        // and a missing charset falls back to UTF-8.
        return new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
    }

    private Map httpInfo(NetworkResponse response) {
        Map info = new HashMap();
        Map requestInfo = new HashMap();
        // getUrl returns the final url, so for GET it includes the query string.
        requestInfo.put("url", getUrl());
        // This is the same header map the request sent, not a copy.
        requestInfo.put("headers", mHeaders);
        info.put("request_info", requestInfo);
        if (response != null) {
            Map responseInfo = new HashMap();
            responseInfo.put("status_code", response.statusCode);
            responseInfo.put("headers", response.headers);
            info.put("response_info", responseInfo);
        }
        return info;
    }
}
