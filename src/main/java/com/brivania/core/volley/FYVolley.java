/*
 * Turns a url and a parameter map into an FYStringRequest and hands it to one process-wide Volley
 * queue. The request's callback goes to the caller unchanged. For GET the parameters go into the
 * query string, and any other method posts them as a form. Each instance keeps its method and its
 * header map, and every request it sends gets that map. Caching is switched off, so each call
 * reaches the network.
 */
package com.brivania.core.volley;

import com.android.volley.Request;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.brivania.core.base.FYAPP;
import com.brivania.core.volley.toolbox.FYStringRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a parameter map to a url, as a GET query (method 0) or a POST form (method 1), and calls
 * back with (isSuccess, body, info); info as FYStringRequest gives it.
 */
public class FYVolley {

    public interface FYVolleyResponse {
        void onResponse(boolean isSuccess, String content, Map info);
    }

    /**
     * Shared by all instances; it is created on the first request and never replaced.
     */
    private static RequestQueue requestQueue;

    private int httpMethod;
    private Map<String, String> headers = new HashMap<>();

    public FYVolley(int httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void setHttpMethod(int httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void setHeaders(Map<String, String> headers) {
        // The map itself is kept, not copied, and is later given to each request.
        this.headers = headers;
    }

    public void request(String url, Map<String, String> params, final FYVolleyResponse response) {
        FYStringRequest.FYStringResponse listener = new FYStringRequest.FYStringResponse() {
            @Override
            public void onResponse(boolean isConnected, String content, Map httpInfo) {
                response.onResponse(isConnected, content, httpInfo);
            }
        };
        FYStringRequest request;
        // Any value other than GET takes the POST branch, because the three-argument
        // FYStringRequest constructor always posts.
        if (httpMethod == Request.Method.GET) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // The builder encodes each pair and keeps any query already in the url: a url
                    // ending in "?x=1" with {a="b c"} ends in "?x=1&a=b%20c".
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            request = new FYStringRequest(builder.build().toString(), listener);
        } else {
            request = new FYStringRequest(url, params, listener);
        }
        request.setMHeaders(headers);
        // With caching off, every call goes to the server and no stored answer is reused.
        request.setShouldCache(false);
        getRequestQueue().add(request);
    }

    private static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Volley.newRequestQueue takes the cache folder from getApplicationContext(), which is
            // still null while FYAPP.init runs in attachBaseContext: the application gives it.
            requestQueue = new RequestQueue(new DiskBasedCache(new File(FYAPP.getInstance().getApplication().getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            // Without start the queue's dispatchers never run, and queued requests are never sent.
            requestQueue.start();
        }
        return requestQueue;
    }
}
