package com.brivania.stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server stand-in's paths for the ad mediation: the ad placement config (signed GET).
 * <p>
 * State it reads: "ad.placements" (gp_id -> status, "1" = enabled), with the Cocos demo's reward
 * placement enabled from the start; a test or a run adds its own.
 */
class AdRoutes {
    static void register(StubServer server) {
        Map<String, String> placements = new ConcurrentHashMap<>();
        placements.put("cjhymxdVideoAd", "1");
        server.state.put("ad.placements", placements);
        server.route("/adPosition/config", req -> {
            Map<String, Object> bad = server.checkSign(req);
            if (bad != null) {
                return bad;
            }
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, String> e : ((Map<String, String>) server.state.get("ad.placements")).entrySet()) {
                list.add(StubServer.map("gp_id", e.getKey(), "status", e.getValue()));
            }
            return StubServer.ok(StubServer.map("list", list));
        });
    }
}
