package com.brivania.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The server stand-in's paths for the debugger:
 * <ul>
 * <li>POST /debugger/selfcheck/report (FYDebugger.sendCheckReport, signed): game_version and
 * modules, a JSON array of {name, lang, version}, each with a name and a version. A good report is
 * kept in state "debugger.reports", a List of Map {app_id, game_version, modules (List of Map)},
 * and answered with ok({report_id}).</li>
 * </ul>
 */
class DebuggerRoutes {
    static void register(StubServer server) {
        server.state.put("debugger.reports", new CopyOnWriteArrayList<Map<String, Object>>());

        server.route("/debugger/selfcheck/report", req -> {
            Map<String, Object> bad = server.checkSign(req);
            if (bad != null) {
                return bad;
            }
            String gameVersion = req.param("game_version");
            if (gameVersion == null || gameVersion.isEmpty()) {
                return StubServer.error(4001, "game_version missing");
            }
            JsonArray modules;
            try {
                modules = JsonParser.parseString(String.valueOf(req.param("modules"))).getAsJsonArray();
            } catch (RuntimeException e) {
                return StubServer.error(4002, "modules is not a JSON array");
            }
            for (JsonElement module : modules) {
                JsonObject m = module.isJsonObject() ? module.getAsJsonObject() : null;
                if (m == null || !m.has("name") || !m.has("version") || m.get("name").getAsString().isEmpty()) {
                    return StubServer.error(4003, "module needs name and version");
                }
            }
            List<Map<String, Object>> reports = (List<Map<String, Object>>) server.state.get("debugger.reports");
            reports.add(StubServer.map("app_id", req.param("app_id"), "game_version", gameVersion,
                    "modules", StubServer.GSON.fromJson(modules, List.class)));
            return StubServer.ok(StubServer.map("report_id", reports.size()));
        });
    }
}
