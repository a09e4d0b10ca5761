/*
 * Serializable download record: the id, URL and file path are fixed at construction, while size,
 * bytes received and status are updated as the download proceeds.
 */
package com.brivania.core.download.bean;

import java.io.Serializable;

/**
 * 下载记录：id 为 etag 的 md5，随下载进度广播（extra "fy_core_download_extra"）并存入 DbHolder
 */
public class FileInfo implements Serializable {
    /**
     * Status codes are plain ints; a fresh record has status 0, which matches none of these, until
     * a download starts.
     */
    public static final int STATUS_DOWNLOADING = 45;  // 下载中
    public static final int STATUS_DONE = 46;  // 下载完成
    public static final int STATUS_FAILED = 47;  // 下载失败

    private String id;
    private String url;
    private String filePath;
    /**
     * Taken from the response's content length, which is -1 when the server sends none.
     */
    private long size;  // 文件总大小（字节）
    private long downloadLocation;  // 已下载字节数
    private int downloadStatus;

    /**
     * Only the three identity fields are set here; size and progress start at 0.
     */
    public FileInfo(String id, String url, String filePath) {
        this.id = id;
        this.url = url;
        this.filePath = filePath;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDownloadLocation() {
        return downloadLocation;
    }

    public void setDownloadLocation(long downloadLocation) {
        this.downloadLocation = downloadLocation;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    @Override
    public String toString() {
        return "FileInfo{id=" + id + ", url=" + url + ", filePath=" + filePath + ", size=" + size
                + ", downloadLocation=" + downloadLocation + ", downloadStatus=" + downloadStatus + "}";
    }
}
