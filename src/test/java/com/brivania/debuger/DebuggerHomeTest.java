package com.brivania.debuger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivania.dalmenex.MainActivity;
import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;
import com.brivania.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DebuggerHomeTest {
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
    public void homeShowsToolsAndModulesAndExitLeavesDebugMode() {
        Dbg.open();
        List<String> texts = Launch.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("内部调试", "调试控制台", "生成自检报告", "设备信息查看",
                "聚合渠道SDK", "combine", "退出调试模式")));

        Launch.step("tap:fydebugerexit");
        assertTrue(Launch.texts().contains("确定退出调试模式？"));
        Launch.step("tap:zoom_sure");
        assertEquals(MainActivity.class, Launch.top().getClass());
        assertFalse(Dbg.debugButtonShown());
    }
}
