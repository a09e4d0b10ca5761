package com.brivania.combine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;
import com.brivania.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class CombineUpdateTest {
    static StubServer server;

    @BeforeClass
    public static void up() throws Exception {
        server = Env.start();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    private void offer(boolean force) throws Exception {
        server.state.put("combine.update", StubServer.map("target_version", "1.0.2", "force_update_mode", 1,
                "is_force_update", force, "info", "发现新版本1.0.2"));
        Channel.install();
        Launch.boot();
        Launch.until(() -> Launch.dialog() != null, "update dialog");
    }

    @Test
    public void offeredUpdateDownloadsChecksAndInstalls() throws Exception {
        offer(false);
        assertTrue(Launch.texts().contains("发现新版本1.0.2"));
        Launch.step("tap:立即更新");
        File apk = new File(Launch.app().getCacheDir(), "down/com.brivania.dalmenex_1.0.2.apk");
        Launch.until(() -> Launch.texts().contains("一键安装"), "CRC checked");
        byte[] served = new URL(server.url() + "/open/package/download?app_id=1001&version=1.0.2").openStream().readAllBytes();
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        // The game hears about init only once the update gate lets it go on.
        assertNull(Channel.lastLog("FYCombineInitCallback"));
    }

    @Test
    public void cancelledForcedUpdateExits() throws Exception {
        offer(true);
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Launch.step("tap:退出游戏");
            throw new AssertionError("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(Launch.top().isFinishing());
    }
}
