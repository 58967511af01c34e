package com.syvodor.push.popup;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.syvodor.push.bean.NotificationBean;
import com.syvodor.push.providers.DownloadController;
import com.syvodor.push.providers.DownloadRequest;
import com.syvodor.push.tool.AppUtil;
import com.syvodor.push.tool.Logger;

import java.io.File;

/**
 * 描述：等富媒体（音频/视频）下载完成后打开
 */
final class AutoDownloadTask extends Thread {
    private final Context context;
    private final NotificationBean notification;

    AutoDownloadTask(Context context, NotificationBean notification) {
        this.context = context;
        this.notification = notification;
    }

    @Override
    public final void run() {
        File file = new File(AppUtil.getExternalDir("ZYDownLoad/cache/rich"),
                notification.getFileName());
        DownloadController controller = new DownloadController(
                context.getContentResolver(), context.getPackageName());
        DownloadRequest request = controller.query(file.getAbsolutePath());
        while (request != null && request.status < DownloadManager.STATUS_SUCCESSFUL) {
            try {
                Thread.sleep(300L);
            } catch (InterruptedException e) {
                return;
            }
            request = controller.query(file.getAbsolutePath());
        }
        if (request == null || request.status != DownloadManager.STATUS_SUCCESSFUL) {
            Logger.log("Log", "AutoDownloadTask----下载失败---->" + file);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file),
                notification.getMediaType().equals("2") ? "audio/*" : "video/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
