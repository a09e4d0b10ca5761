/*
 * Exercises the update check run at boot. offer() writes an update offer into server.state under
 * combine.update, boots, and waits for the update dialog. The first test walks the download path:
 * a refused download, a CRC mismatch forced by overwriting file_valid_uniq in the service's
 * updateInfo, and a good download. For the good download it compares the bytes and checks the
 * database record. The game must still have no init callback. The second test installs a
 * SecurityManager that turns System.exit into an exception, so the forced update's exit button can
 * be observed without ending the JVM.
 */
package com.brivania.combine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.brivania.combine.model.FYCombineUpdateInfo;
import com.brivania.combine.service.CombineUpdateService;
import com.brivania.core.download.db.DbHolder;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.platform.Game;
import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;
import com.brivania.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CombineUpdateTest extends Env {
    private void offer(boolean force) throws Exception {
        // force sets is_force_update; force_update_mode is 1 in both tests.
        server.state.put("combine.update", StubServer.map("target_version", "1.0.2", "force_update_mode", 1,
                "is_force_update", force, "info", "发现新版本1.0.2"));
        Launch.boot();
        Launch.until(() -> Launch.dialog() != null, "update dialog");
    }

    @Test
    public void offeredUpdateDownloadsChecksAndInstalls() throws Exception {
        offer(false);
        assertTrue(Launch.texts().contains("发现新版本1.0.2"));
        // The server refuses the first download (no such package): the dialog offers a retry.
        Map<String, Object> offer = (Map<String, Object>) server.state.get("combine.update");
        // The dialog is already showing with 1.0.2, so asking for 1.0.3 now makes the download
        // fail and the dialog offer a retry; 1.0.2 is restored before retrying.
        offer.put("target_version", "1.0.3");
        Launch.step("tap:立即更新");
        Launch.until(() -> Launch.texts().contains("重试"), "download refused");
        offer.put("target_version", "1.0.2");
        // A download whose CRC does not match is deleted; the next retry downloads it again.
        Field crcField = FYCombineUpdateInfo.class.getDeclaredField("file_valid_uniq");
        crcField.setAccessible(true);
        Field infoField = CombineUpdateService.class.getDeclaredField("updateInfo");
        infoField.setAccessible(true);
        // The info object is taken from the live service, so changing its field affects the check
        // on the next retry.
        Object info = infoField.get(FYCombine.getInstance().updateService);
        String crc = (String) crcField.get(info);
        // "0" does not match the downloaded file's CRC, so this retry ends in the corrupt-file
        // message.
        crcField.set(info, "0");
        Launch.step("tap:重试");
        Launch.until(() -> Launch.texts().contains("文件损坏，请重新下载"), "CRC mismatch");
        // Putting back the real value lets the next retry's check pass.
        crcField.set(info, crc);
        Launch.step("tap:重试");
        File apk = new File(Launch.app().getCacheDir(), "down/com.brivania.dalmenex_1.0.2.apk");
        Launch.until(() -> Launch.texts().contains("一键安装"), "CRC checked");
        // Fetches the same package straight from the server so the file in the cache dir's down
        // folder can be compared byte for byte.
        byte[] served = new URL(server.url() + "/open/package/download?app_id=1001&version=1.0.2").openStream().readAllBytes();
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        // The finished download is recorded (46) under its etag, so a later tap installs it at once.
        String etag = StubServer.md5(new String(served, StandardCharsets.ISO_8859_1));
        assertEquals(46, new DbHolder(Launch.app()).getFileInfo(FYMD5Utils.md5(etag)).getDownloadStatus());
        // The game hears about init only once the update gate lets it go on.
        assertNull(Game.last("FYCombineInitCallback"));
    }

    @Test
    public void cancelledForcedUpdateExits() throws Exception {
        offer(true);
        // checkPermission does nothing, so every other check, including removing the manager in
        // finally, is allowed; only checkExit throws, carrying the status.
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
            // Reached only if the tap returned normally, meaning no exit was attempted.
            throw new AssertionError("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // The exception cut the exit path short at System.exit, so the top activity was already
        // finishing before exit was called.
        assertTrue(Launch.top().isFinishing());
    }
}
