package com.brivania.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The server stand-in's paths for this area of the SDK: the Douyin OSDK's init switches
 * (jaldalix.common.host.DataLinkSwitchRequest; the client reaches it through the dev URL key
 * FY_DOUYIN_URL). Each module id the client sends comes back switched on; without an app_id or
 * with a module list that is no JSON array of ids, status_code is not 0.
 */
class DouyinRoutes {
    static void register(StubServer server) {
        server.route("/osdk/gamecp/account/v1/get_sdk_init_params/", req -> {
            String appId = req.param("app_id");
            if (appId == null || appId.isEmpty()) {
                return StubServer.map("status_code", 10001, "message", "app_id is required");
            }
            JsonArray modules;
            try {
                modules = JsonParser.parseString(String.valueOf(req.param("modules"))).getAsJsonArray();
            } catch (RuntimeException e) {
                return StubServer.map("status_code", 10002, "message", "modules must be a JSON array");
            }
            Map<String, Boolean> switches = new LinkedHashMap<>();
            modules.forEach(id -> switches.put(id.getAsString(), true));
            return StubServer.map("status_code", 0, "message", "success", "data", StubServer.map("switches", switches));
        });
    }
}
