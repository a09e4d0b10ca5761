package com.brivania.combine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivania.core.PointReport.FYCPointReportService;
import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;
import com.brivania.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CombineCallsTest {
    static StubServer server;

    @BeforeClass
    public static void up() throws Exception {
        server = Env.start();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    @Test
    public void callsAnswerAsFYCombineCodesThem() throws Exception {
        Channel.install();
        Launch.boot();
        FYCombine combine = FYCombine.getInstance();

        combine.doExitGame();
        combine.queryLocalProducts(Collections.emptyList());
        assertEquals("bridge", "", combine.bridgeCallFunc("queryLocalProducts", "{\"products\":\"p1,p2\"}"));
        Launch.settle(100);
        assertTrue(Channel.calls.contains("doExitGame"));
        // The empty list is dropped; only the bridge's list reaches the channel.
        assertEquals(1, Channel.calls.stream().filter(c -> c.startsWith("queryLocalProducts")).count());
        assertTrue(Channel.calls.contains("queryLocalProducts:[[p1, p2]]"));

        Map<String, Object> params = new HashMap<>();
        params.put("player_id", "p-9");
        params.put("server_id", "s-2");
        params.put("tag", "login");
        combine.doDataPointReport("cs_latency", params);
        assertEquals("p-9", FYCPointReportService.getInstance().getPlayerId());
        assertEquals("s-2", FYCPointReportService.getInstance().getServerId());
        List<Map<String, Object>> logs = (List<Map<String, Object>>) server.state.get("core.logs");
        Launch.until(() -> logs.stream().anyMatch(l -> "1012".equals(((Map) l.get("log")).get("event_id"))
                && "cs_latency".equals(((Map) l.get("log")).get("event_name"))), "event 1012 in the log store");

        assertEquals("1001", combine.bridgeCallFunc("getAppId", ""));
        assertEquals("obdavex", combine.bridgeCallFunc("getPassportCode", ""));
        assertEquals("", combine.bridgeCallFunc("noSuchFunction", ""));
        List<String> bridged = new ArrayList<>();
        combine.bridgeDoInit("{}", (name, json) -> bridged.add(name + " " + json));
        assertEquals(1, bridged.size());
        assertTrue(bridged.get(0), bridged.get(0).startsWith("FYCombineInitCallback ") && bridged.get(0).contains("\"status\":12001"));
        assertFalse(combine.bridgeDoInit("not json", (name, json) -> bridged.add(name)).length() > 0);
        assertEquals(1, bridged.size());
    }
}
