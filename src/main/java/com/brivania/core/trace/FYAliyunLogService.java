/*
 * Batches log maps in memory and sends each batch as one POST through a shared Volley queue.
 * addLog appends a copy of the log and then either sends at once or schedules a send on the main
 * thread after the model's timeout. send serializes and clears the batch, adds the size header and
 * hands the request to Volley. registerAliyunLog must run before addLog, and the pending list is
 * guarded by the instance lock that both methods take.
 */
package com.brivania.core.trace;

import com.android.volley.Request;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ships logs to the Aliyun log service of the registered model: logs are batched and POSTed as
 * JSON ({"__topic__", "__logs__": [..]}) to {endpoint}/logstores/{logStore}/track, with the
 * project in the endpoint's host. In env "dev" the endpoint is the dev map's FY_ALIYUN_LOG_URL.
 */
public class FYAliyunLogService {

    /**
     * Static, so every service instance shares one queue, created on first use from FYAPP's
     * application.
     */
    private static RequestQueue requestQueue;

    private FYAliyunLogModel model;
    private final List<Map> pending = new ArrayList<>();
    /**
     * Bound to the main looper, so delayed sends run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable sendTask = new Runnable() {
        @Override
        public void run() {
            send();
        }
    };

    public void registerAliyunLog(FYAliyunLogModel model) {
        this.model = model;
    }

    /**
     * Adds a log to the batch. The batch is sent after the model's packet timeout, or at once when
     * flush is set or the batch reaches the packet log count.
     */
    public synchronized void addLog(Map log, boolean flush) {
        // Copies the map, so later changes the caller makes to it do not alter the queued log.
        pending.add(new HashMap(log));
        if (flush || pending.size() >= model.getPacketLogCount()) {
            // Cancels the pending timer, so it does not fire an extra send for this batch.
            handler.removeCallbacks(sendTask);
            send();
        } else if (pending.size() == 1) {
            handler.postDelayed(sendTask, model.getPacketTimeout());
        }
    }

    private synchronized void send() {
        if (pending.isEmpty()) {
            return;
        }
        JSONArray logs = new JSONArray();
        for (Map log : pending) {
            logs.put(new JSONObject(log));
        }
        // Cleared before the request is queued, so logs added meanwhile start a new batch; the
        // response callback only writes a log line.
        pending.clear();
        Map<String, Object> body = new HashMap<>();
        body.put("__topic__", FYStringUtils.clearNull(model.getTopic()));
        body.put("__logs__", logs);
        final JSONObject json = new JSONObject(body);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, getUrl(), json, new JsonObjectRequest.FYJsonObjectResponse() {
            @Override
            public void onResponse(boolean isConnected, String response, Map httpInfo) {
                FYLog.d("aliyun log " + model.getLogStore() + " sent:" + isConnected + ">>resp:" + response);
            }
        });
        Map<String, String> headers = new HashMap<>();
        headers.put("x-log-apiversion", "0.6.0");
        // Counts UTF-8 bytes, not characters, so a body with multibyte text gives a larger value
        // than its string length.
        headers.put("x-log-bodyrawsize", String.valueOf(json.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8).length));
        request.setMHeaders(headers);
        request.setShouldCache(false);
        getRequestQueue().add(request);
    }

    private String getUrl() {
        String base = null;
        // In dev, a non-empty FY_ALIYUN_LOG_URL override replaces the whole base; otherwise the
        // base is built from the endpoint.
        if ("dev".equals(FYCUrlService.getInstance().getEnvironmentType())) {
            base = FYCUrlService.getInstance().getDevURLMap().get("FY_ALIYUN_LOG_URL");
        }
        if (FYStringUtils.isEmpty(base)) {
            Uri endpoint = Uri.parse(model.getEndpoint());
            base = endpoint.getScheme() + "://" + model.getProject() + "." + endpoint.getHost();
        }
        return base + "/logstores/" + model.getLogStore() + "/track";
    }

    private static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(FYAPP.getInstance().getApplication());
        }
        return requestQueue;
    }
}
