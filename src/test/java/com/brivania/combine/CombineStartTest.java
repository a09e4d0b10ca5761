package com.brivania.combine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.brivania.combine.model.FYCombineInitInfo;
import com.brivania.combine.model.FYCombineResponse;
import com.brivania.dalmenex.MainActivity;
import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;
import com.brivania.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CombineStartTest {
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
    public void appStartsAndInitEndsAfterTheUpdateGate() throws Exception {
        Channel.install();
        Launch.boot();
        assertEquals(MainActivity.class, Launch.top().getClass());
        int buttons = 0;
        for (String text : Launch.texts()) {
            buttons += Launch.find(text) instanceof Button ? 1 : 0;
        }
        assertEquals(18, buttons);
        Launch.until(() -> Channel.lastLog("FYCombineInitCallback") != null, "initCallback");
        assertTrue(Channel.lastLog("FYCombineInitCallback").contains("\"status\":0"));
        assertEquals(1, server.received("/open/package/getForceUpdateConfig").size());
        assertEquals("1.0.1", server.received("/open/package/getForceUpdateConfig").get(0).param("game_version"));
    }

    @Test
    public void missingGameVersionGives12001() {
        List<FYCombineResponse> got = new ArrayList<>();
        FYCombine.getInstance().doInit(new FYCombineInitInfo(), (FYCombine.FYCombineCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{FYCombine.FYCombineCallback.class}, (p, m, a) -> {
                    got.add((FYCombineResponse) a[0]);
                    return null;
                }));
        assertEquals(1, got.size());
        assertEquals(12001, got.get(0).getStatus());
        assertEquals("gameVersion 不能为空", got.get(0).getMessage());
    }
}
