package com.syvodor.push.providers;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.net.Uri;

import com.syvodor.push.tool.Consts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 描述：下载管理（每个请求一个后台线程，HTTP 下载到目标文件，支持暂停/继续/删除）
 * 所有 DownloadController 共用同一份下载列表；状态变化时通知 content://Consts.DOWN_AUTHORITY + 包名
 */
public final class DownloadController {
    private static final Map<Long, DownloadRequest> downloads = new LinkedHashMap<Long, DownloadRequest>();
    private static long nextId = 1;

    private final ContentResolver resolver;
    private final Uri uri;

    public DownloadController(ContentResolver resolver, String packageName) {
        this.resolver = resolver;
        this.uri = Uri.parse("content://" + Consts.DOWN_AUTHORITY + packageName);
    }

    public long enqueue(DownloadRequest request) {
        synchronized (downloads) {
            request.id = nextId++;
            downloads.put(request.id, request);
        }
        start(request);
        return request.id;
    }

    public void pauseDownload(long id) {
        DownloadRequest request = get(id);
        if (request != null && move(request, DownloadManager.STATUS_RUNNING, DownloadManager.STATUS_PAUSED)) {
            notifyChange();
        }
    }

    public void resumeDownload(long id) {
        DownloadRequest request = get(id);
        if (request != null && move(request, DownloadManager.STATUS_PAUSED, DownloadManager.STATUS_PENDING)) {
            start(request);
        }
    }

    public void remove(long[] ids) {
        for (long id : ids) {
            DownloadRequest request;
            synchronized (downloads) {
                request = downloads.remove(id);
            }
            if (request != null) {
                request.status = 0;
                request.getFile().delete();
            }
        }
        notifyChange();
    }

    // 目标文件为 path 的最新下载，没有则 null
    public DownloadRequest query(String path) {
        DownloadRequest found = null;
        synchronized (downloads) {
            for (DownloadRequest request : downloads.values()) {
                if (request.getFile().getAbsolutePath().equals(path)) {
                    found = request;
                }
            }
        }
        return found;
    }

    private DownloadRequest get(long id) {
        synchronized (downloads) {
            return downloads.get(id);
        }
    }

    private static boolean move(DownloadRequest request, int from, int to) {
        synchronized (request) {
            if (request.status != from) {
                return false;
            }
            request.status = to;
            return true;
        }
    }

    private void notifyChange() {
        resolver.notifyChange(uri, null);
    }

    private void start(final DownloadRequest request) {
        notifyChange();
        new Thread() {
            public void run() {
                download(request);
                notifyChange();
            }
        }.start();
    }

    private void download(DownloadRequest request) {
        File file = request.getFile();
        try {
            file.getParentFile().mkdirs();
            long have = file.exists() ? file.length() : 0;
            HttpURLConnection connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
            if (have > 0) {
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            if (code == HttpURLConnection.HTTP_OK) {
                have = 0;
            }
            long length = connection.getContentLengthLong();
            request.totalBytes = length < 0 ? -1 : have + length;
            request.downloadedBytes = have;
            if (!move(request, DownloadManager.STATUS_PENDING, DownloadManager.STATUS_RUNNING)) {
                return;
            }
            notifyChange();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file, have > 0);
            try {
                byte[] buffer = new byte[8192];
                int percent = request.getPercent();
                int n;
                while (request.status == DownloadManager.STATUS_RUNNING && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    request.downloadedBytes += n;
                    if (request.getPercent() != percent) {
                        percent = request.getPercent();
                        notifyChange();
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (request.totalBytes < 0 || request.downloadedBytes == request.totalBytes) {
                move(request, DownloadManager.STATUS_RUNNING, DownloadManager.STATUS_SUCCESSFUL);
            } else if (request.downloadedBytes < request.totalBytes && request.status == DownloadManager.STATUS_RUNNING) {
                throw new IOException("connection closed early");
            }
        } catch (IOException e) {
            if (!move(request, DownloadManager.STATUS_PENDING, DownloadManager.STATUS_FAILED)) {
                move(request, DownloadManager.STATUS_RUNNING, DownloadManager.STATUS_FAILED);
            }
        }
    }
}
