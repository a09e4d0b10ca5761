/*
 * Generates the self-check report and checks what the stub server recorded: the game version given
 * at mediation init, and one entry per module with its VERSION constant. A second attempt in the
 * same launch only shows a toast and sends nothing.
 */
package com.brivania.debuger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivania.admediation.FYADMediation;
import com.brivania.combine.FYCombine;
import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SelfCheckTest extends Env {
    @Test
    public void confirmSendsTheModulesAndGameVersionOncePerLaunch() throws Exception {
        Dbg.open();
        Dbg.item("生成自检报告");
        assertTrue(Launch.texts().contains("请到星云平台查看报告"));
        Launch.step("tap:msure");
        List<Map<String, Object>> reports = (List<Map<String, Object>>) server.state.get("debugger.reports");
        // The report arrives after the confirm, not with it, so the list's size is awaited.
        Env.await(() -> reports.size() == 1);
        assertEquals("1.0.1", reports.get(0).get("game_version"));
        assertEquals(List.of(Map.of("name", "combine", "lang", "Android(Java)", "version", FYCombine.VERSION),
                Map.of("name", "admediation", "lang", "Android(Java)", "version", FYADMediation.VERSION)), reports.get(0).get("modules"));

        // Drains the toasts shown so far, so the next call returns only the refusal.
        Launch.newToasts();
        Dbg.item("生成自检报告");
        assertEquals(List.of("每次启动游戏仅可触发一次"), Launch.newToasts());
        // A single request on the route shows that the second attempt sent nothing.
        assertEquals(1, server.received("/debugger/selfcheck/report").size());
    }
}
