/*
 * Downloads files over HTTP on background threads and reports each one's progress and outcome by
 * broadcast. addTask queues a URL, target file, etag and action, and submit starts one thread per
 * queued task and then empties the queue, so each task runs once. Each thread streams the body
 * into the file and updates its FileInfo, broadcasting a snapshot about once a second. It then
 * stores the final record through DbHolder and broadcasts it one last time.
 */
package com.brivania.core.download;

import android.content.Context;
import android.content.Intent;

import com.brivania.core.download.bean.FileInfo;
import com.brivania.core.download.db.DbHolder;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYMD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件下载：addTask 加入任务，submit 后在后台线程下载；进度（约每秒一次）与结果以任务的 action 广播，
 * extra "fy_core_download_extra" 为 FileInfo（46 完成 / 47 失败），结果记入 DbHolder（id 为 etag 的 md5）
 */
public class DownloadHelper {
    private static DownloadHelper instance;
    /**
     * tasks and actions are parallel lists: entry i of one pairs with entry i of the other, and
     * addTask and submit keep them in step under the instance lock.
     */
    private final List<FileInfo> tasks = new ArrayList<>();  // 待提交任务
    private final List<String> actions = new ArrayList<>();  // 任务对应的广播 action

    public static synchronized DownloadHelper getInstance() {
        if (instance == null) {
            instance = new DownloadHelper();
        }
        return instance;
    }

    public synchronized DownloadHelper addTask(String url, File file, String etag, String action) {
        // The record id is the MD5 of the etag, so two tasks with the same etag share one database
        // row.
        tasks.add(new FileInfo(FYMD5Utils.md5(etag), url, file.getAbsolutePath()));
        actions.add(action);
        return this;
    }

    /**
     * 开始下载已加入的任务
     */
    public synchronized void submit(Context context) {
        // Threads keep the application context, not the caller's, so they do not hold the caller
        // alive while downloading.
        final Context appContext = context.getApplicationContext();
        for (int i = 0; i < tasks.size(); i++) {
            final FileInfo info = tasks.get(i);
            final String action = actions.get(i);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download(appContext, info, action);
                }
            }, "fy-download").start();
        }
        tasks.clear();
        actions.clear();
    }

    private void download(Context context, FileInfo info, String action) {
        DbHolder dbHolder = new DbHolder(context);
        File file = new File(info.getFilePath());
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            // Any non-2xx code is turned into an IOException and reported as failed; for example,
            // 404 gives 404 / 100 = 4.
            if (code / 100 != 2) {
                throw new IOException("http " + code);
            }
            // getContentLengthLong returns -1 when the server sends no length, so size can be -1
            // in the broadcasts.
            info.setSize(connection.getContentLengthLong());
            info.setDownloadStatus(FileInfo.STATUS_DOWNLOADING);
            file.getParentFile().mkdirs();
            long location = 0;
            long lastSent = System.currentTimeMillis();
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    location += n;
                    info.setDownloadLocation(location);
                    // Throttles progress broadcasts: with 8 KB reads arriving every few
                    // milliseconds, only the first read after each full second triggers send.
                    if (System.currentTimeMillis() - lastSent >= 1000) {
                        lastSent = System.currentTimeMillis();
                        send(context, action, info);
                    }
                }
            }
            info.setDownloadStatus(FileInfo.STATUS_DONE);
        } catch (Exception e) {
            FYLog.d("download failed: " + e);
            info.setDownloadStatus(FileInfo.STATUS_FAILED);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Runs after both success and failure, so the stored record and the final broadcast carry
        // status 46 or 47.
        dbHolder.saveFileInfo(info);
        send(context, action, info);
    }

    /**
     * 广播当前进度的副本，接收方读到的值不随下载继续变化
     */
    private void send(Context context, String action, FileInfo info) {
        FileInfo copy = new FileInfo(info.getId(), info.getUrl(), info.getFilePath());
        copy.setSize(info.getSize());
        copy.setDownloadLocation(info.getDownloadLocation());
        copy.setDownloadStatus(info.getDownloadStatus());
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("fy_core_download_extra", copy);
        context.sendBroadcast(intent);
    }
}
