package com.brivania.core.download;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brivania.core.base.FYAPP;
import com.brivania.core.download.bean.FileInfo;
import com.brivania.core.download.db.DbHolder;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.stub.host.Env;
import com.brivania.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;

/** DownloadHelper fetches a file from the stand-in, broadcasts the result and records it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {
    private static StubServer server;
    private Application app;
    private final List<FileInfo> received = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void start() throws Exception {
        server = Env.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Before
    public void init() {
        app = RuntimeEnvironment.getApplication();
        FYAPP.getInstance().init(app);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add((FileInfo) intent.getSerializableExtra("fy_core_download_extra"));
            }
        }, new IntentFilter("download_test_action"), Context.RECEIVER_NOT_EXPORTED);
    }

    private FileInfo download(String query, File file, String etag) throws InterruptedException {
        DownloadHelper.getInstance()
                .addTask(server.url() + "/core/download/file" + query, file, etag, "download_test_action")
                .submit(app);
        Env.await(() -> !received.isEmpty() && received.get(received.size() - 1).getDownloadStatus() != FileInfo.STATUS_DOWNLOADING);
        return received.get(received.size() - 1);
    }

    @Test
    public void downloadsFileAndRecordsIt() throws Exception {
        File file = new File(app.getCacheDir(), "down/game_2.apk");
        FileInfo done = download("?size=300000", file, "etag-2");

        assertEquals(46, done.getDownloadStatus());
        assertEquals(300000, done.getSize());
        assertEquals(300000, done.getDownloadLocation());
        byte[] data = Files.readAllBytes(file.toPath());
        assertEquals(300000, data.length);
        assertEquals((byte) (299999 % 251), data[299999]);
        FileInfo stored = new DbHolder(app).getFileInfo(FYMD5Utils.md5("etag-2"));
        assertEquals(46, stored.getDownloadStatus());
        assertEquals(file.getAbsolutePath(), stored.getFilePath());
    }

    @Test
    public void refusedDownloadIsReportedFailed() throws Exception {
        FileInfo failed = download("", new File(app.getCacheDir(), "down/bad.apk"), "etag-bad");

        assertEquals(47, failed.getDownloadStatus());
        assertEquals(47, new DbHolder(app).getFileInfo(FYMD5Utils.md5("etag-bad")).getDownloadStatus());
    }
}
