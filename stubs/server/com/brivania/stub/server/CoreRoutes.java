package com.brivania.stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.JsonElement;

/**
 * The server stand-in's paths for the core:
 * <ul>
 * <li>GET /core/config (FYServerConfigManager, signed): data.timestamp is the server time in
 * seconds, shifted by state "core.clockSkew" (Integer seconds) when a test sets it; data.devices
 * lists state "core.devices" (device ids and log switches such as "pay_report_off_android_all").</li>
 * <li>POST /logstores/{store}/track (FYAliyunLogService): each log of "__logs__" is kept in state
 * "core.logs", a List of Map {logstore, topic, log (Map of the log's fields)}.</li>
 * </ul>
 */
class CoreRoutes {

    static final String[] LOG_STORES = {"tracking_user", "tracking_user_online", "mobile_pay", "sdk_log"};

    static void register(StubServer server) {
        server.state.put("core.devices", new CopyOnWriteArrayList<String>());
        server.state.put("core.logs", new CopyOnWriteArrayList<Map<String, Object>>());

        server.route("/core/config", req -> {
            Map<String, Object> bad = server.checkSign(req);
            if (bad != null) {
                return bad;
            }
            Object skew = server.state.get("core.clockSkew");
            long now = System.currentTimeMillis() / 1000 + (skew == null ? 0 : (Integer) skew);
            List<Map<String, Object>> devices = new ArrayList<>();
            for (Object id : (List<?>) server.state.get("core.devices")) {
                devices.add(StubServer.map("device_id", id));
            }
            return StubServer.ok(StubServer.map("timestamp", now, "devices", devices));
        });

        for (String store : LOG_STORES) {
            server.route("/logstores/" + store + "/track", req -> {
                if (req.json == null || !req.json.has("__logs__") || !req.json.get("__logs__").isJsonArray()) {
                    return new StubServer.Reply(400, "application/json", "{\"errorCode\":\"PostBodyInvalid\"}".getBytes());
                }
                String topic = req.json.has("__topic__") ? req.json.get("__topic__").getAsString() : "";
                List<Map<String, Object>> logs = (List<Map<String, Object>>) server.state.get("core.logs");
                for (JsonElement log : req.json.getAsJsonArray("__logs__")) {
                    logs.add(StubServer.map("logstore", store, "topic", topic, "log", StubServer.GSON.fromJson(log, Map.class)));
                }
                return new StubServer.Reply(200, "application/json", new byte[0]);
            });
        }

        // ---- core-c: paths of the request queues ----
        // POST /core/queue/report (signed): 503 while state "core.queueDown" is true (set by a test
        // to make the queue retry), else the sign check, else ok({task_id}).
        server.route("/core/queue/report", req -> {
            if (Boolean.TRUE.equals(server.state.get("core.queueDown"))) {
                return new StubServer.Reply(503, "application/json", "{\"status\":503}".getBytes());
            }
            Map<String, Object> bad = server.checkSign(req);
            return bad != null ? bad : StubServer.ok(StubServer.map("task_id", req.param("task_id")));
        });
    }
}
