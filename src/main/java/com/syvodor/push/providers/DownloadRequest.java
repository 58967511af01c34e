package com.syvodor.push.providers;

import android.app.DownloadManager;
import android.net.Uri;

import java.io.File;

/**
 * 描述：一个下载请求及其状态（由 DownloadController 维护）
 */
public final class DownloadRequest {
    final Uri uri;
    File directory;
    String fileName;
    String title;
    boolean showNotification;

    // 状态：等待、下载中、暂停、完成、失败 (DownloadManager.STATUS_*)
    public volatile int status = DownloadManager.STATUS_PENDING;
    public long id;
    public volatile long downloadedBytes;
    public volatile long totalBytes = -1;
    // 完成后是否已通知（"show" 广播）
    public boolean announced;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public void setDestination(File directory, String fileName) {
        this.directory = directory;
        this.fileName = fileName;
    }

    // 完成后是否发出 "show" 广播
    public void setShowNotification(boolean show) {
        this.showNotification = show;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public File getFile() {
        return new File(directory, fileName);
    }

    public int getPercent() {
        return totalBytes > 0 ? (int) (100L * downloadedBytes / totalBytes) : 0;
    }
}
