package com.syvodor.push.popup;

import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.syvodor.push.providers.DownloadController;
import com.syvodor.push.providers.DownloadRequest;
import com.syvodor.push.tool.Logger;
import com.syvodor.push.tool.AppUtil;

import java.io.File;
import java.io.IOException;

final class PopupDownloadListener implements View.OnClickListener {
    final NotificationPopup popup;

    PopupDownloadListener(NotificationPopup notificationPopup) {
        this.popup = notificationPopup;

    }

    @Override
    public final void onClick(View view) {
        boolean externalStorageState = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (externalStorageState) {
            if (this.popup.downloadController == null) {
                this.popup.downloadController = new DownloadController(
                        popup.context.getContentResolver(),
                        popup.context.getPackageName());
            }
            Logger.log("Log", "RichIsSelectDownView-------------118----->"
                    + this.popup.notification.getFileName());
            File file = new File(
                    AppUtil.getExternalDir("ZYDownLoad/cache/rich/"),
                    this.popup.notification.getFileName());
            Logger.log("Log",
                    this.popup.notification.getFileName()
                            + "----RichIsSelectDownView----------103--->"
                            + file.getAbsolutePath());
            if (!isInside(new File(AppUtil.getExternalDir("ZYDownLoad/cache/rich/"), "."), file)) {
                NotificationPopup.removePopup(this.popup);
                return;
            }
            if (file.exists()) {
                if (file.isFile()) {
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
            AppUtil.cacheNotification(this.popup.context,
                    this.popup.notification);
            final DownloadRequest request = new DownloadRequest(
                    Uri.parse(this.popup.notification.getUrl()));
            request.setDestination(AppUtil.getExternalDir("ZYDownLoad/cache/rich"),
                    this.popup.notification.getFileName());
            request.setShowNotification(false);
            request.setTitle(this.popup.notification.getTitle());
            this.popup.downloadController.enqueue(request);
            NotificationPopup.removePopup(this.popup);
            if (this.popup.notification.getMediaType().equals("1")) {
                return;
            }
            new AutoDownloadTask(this.popup.context, this.popup.notification)
                    .start();
            return;
        }
        Toast.makeText(this.popup.context, "SD卡不存在，不能下载",
                Toast.LENGTH_SHORT).show();
    }

    private static boolean isInside(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }
}
