package com.syvodor.push.bean;

/**
 * 描述：下载Bean
 * 
 */
public class DownloadBean {
    private String title;// 题目
    private String subtitle;// 子标题
    private String iconUrl;// URL地址
    private String url;// 连接地址
    private int status;// 状态
    private int progress;// 进度条里程
    private long downloadedBytes;// 已下载
    private long downloadId;// 下载任务的 id
    private long contentLength;
    private String notificationTitle;// 通知题目
    private String fileName;
    private String savePath;
    private String sourceTag;

    public final String getFileName() {
        return fileName;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public final void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public final String getUrl() {
        return url;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    public final void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public final void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public final long getDownloadedBytes() {
        return downloadedBytes;
    }

    public final void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public final long getContentLength() {
        return this.contentLength;
    }

    public final void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public final long getDownloadId() {
        return downloadId;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final int getStatus() {
        return status;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final int getProgress() {
        return progress;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final String getTitle() {
        return title;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final String getIconUrl() {
        return iconUrl;
    }
}
