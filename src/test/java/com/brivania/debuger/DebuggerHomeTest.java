/*
 * Opens the debugger and checks that its home page lists the tools and both modules. It then
 * confirms exit and checks that the game is on top again without the debug button, so leaving the
 * page also leaves debug mode.
 */
package com.brivania.debuger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivania.dalmenex.MainActivity;
import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DebuggerHomeTest extends Env {
    @Test
    public void homeShowsToolsAndModulesAndExitLeavesDebugMode() {
        Dbg.open();
        List<String> texts = Launch.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("内部调试", "调试控制台", "生成自检报告", "设备信息查看",
                "聚合渠道SDK", "combine", "广告聚合SDK", "admediation", "退出调试模式")));

        Launch.step("tap:fydebugerexit");
        assertTrue(Launch.texts().contains("确定退出调试模式？"));
        // zoom_sure confirms the exit dialog; the game only comes back after this tap.
        Launch.step("tap:zoom_sure");
        assertEquals(MainActivity.class, Launch.top().getClass());
        assertFalse(Dbg.debugButtonShown());
    }
}
