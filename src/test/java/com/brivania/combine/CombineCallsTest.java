/*
 * Boots the host through Launch and calls FYCombine's public methods directly. It checks three
 * things: what the game side receives through Game.last and Game.count, what FYCPointReportService
 * keeps, and what the bridge methods return. The exit and product-query calls each end in a
 * callback with status -1. A data point report reaches the server's log store as event 1012.
 * Bridge lookups return the app id and passport code, or "" for an unknown name. bridgeDoInit
 * answers a JSON missing gameVersion with a single 12001 callback and answers input that is not
 * JSON with no callback at all.
 */
package com.brivania.combine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivania.core.PointReport.FYCPointReportService;
import com.brivania.platform.Game;
import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CombineCallsTest extends Env {
    @Test
    public void callsAnswerAsFYCombineCodesThem() throws Exception {
        Launch.boot();
        FYCombine combine = FYCombine.getInstance();

        combine.doExitGame();
        combine.queryLocalProducts(Collections.emptyList());
        // bridgeCallFunc returns "" at once for queryLocalProducts; its result arrives later
        // through the query callback.
        assertEquals("bridge", "", combine.bridgeCallFunc("queryLocalProducts", "{\"products\":\"p1,p2\"}"));
        // Lets the posted callbacks from the three calls above reach Game before they are read.
        Launch.settle(100);
        // FYCombineContainer answers both with -1; the empty list is dropped, so only the bridge's
        // list reaches it.
        assertTrue(Game.last("FYCombineExitGameCallback").contains("\"status\":-1"));
        assertEquals(1, Game.count("FYCombineQueryLocalProductsCallback"));
        assertTrue(Game.last("FYCombineQueryLocalProductsCallback").contains("\"status\":-1"));
        // The bridge's "p1,p2" string is split on commas into the two-element list the game side
        // receives.
        assertEquals("[\"p1\",\"p2\"]", Game.last("queryLocalProducts"));

        Map<String, Object> params = new HashMap<>();
        params.put("player_id", "p-9");
        params.put("server_id", "s-2");
        params.put("tag", "login");
        // Besides the report itself, player_id and server_id in the params update the point report
        // service's ids, as asserted next.
        combine.doDataPointReport("cs_latency", params);
        assertEquals("p-9", FYCPointReportService.getInstance().getPlayerId());
        assertEquals("s-2", FYCPointReportService.getInstance().getServerId());
        List<Map<String, Object>> logs = (List<Map<String, Object>>) server.state.get("core.logs");
        // The report is sent asynchronously, so until() polls the server's core.logs for a log
        // with event_id 1012 and event_name cs_latency.
        Launch.until(() -> logs.stream().anyMatch(l -> "1012".equals(((Map) l.get("log")).get("event_id"))
                && "cs_latency".equals(((Map) l.get("log")).get("event_name"))), "event 1012 in the log store");

        assertEquals("1001", combine.bridgeCallFunc("getAppId", ""));
        assertEquals("obdavex", combine.bridgeCallFunc("getPassportCode", ""));
        assertEquals("", combine.bridgeCallFunc("noSuchFunction", ""));
        List<String> bridged = new ArrayList<>();
        // The callback receives a callback name and its JSON; exactly one call is expected for the
        // "{}" input.
        combine.bridgeDoInit("{}", (name, json) -> bridged.add(name + " " + json));
        assertEquals(1, bridged.size());
        assertTrue(bridged.get(0), bridged.get(0).startsWith("FYCombineInitCallback ") && bridged.get(0).contains("\"status\":12001")
                && bridged.get(0).contains("gameVersion 不能为空"));
        // Input that is not JSON returns an empty string and invokes no callback, so bridged still
        // holds its single entry.
        assertFalse(combine.bridgeDoInit("not json", (name, json) -> bridged.add(name)).length() > 0);
        assertEquals(1, bridged.size());
    }
}
