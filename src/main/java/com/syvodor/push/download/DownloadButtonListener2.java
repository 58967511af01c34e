package com.syvodor.push.download;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.syvodor.push.providers.DownloadRequest;

import java.io.File;

final class DownloadButtonListener2 implements View.OnClickListener {
    final DownloadOverlay manager;

    DownloadButtonListener2(DownloadOverlay manager) {
        this.manager = manager;

    }

    @Override
    public final void onClick(View v) {
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        Button button = (Button) v;
        String text = button.getText().toString();
        if (text.equals("下载")) {
            if (sdCardExist) {
                File download = new File(manager.getDownloadDirectory(manager.context),
                        manager.titleText.getText().toString() + ".apk");
                if (download.exists()) {
                    if (download.isFile()) {
                        if (download.exists()) {
                            download.delete();
                        }
                    }
                }
                final DownloadRequest request = new DownloadRequest(
                        Uri.parse("https://apps.example/UploadFiles/Soft/apk/201311151142432578.apk"));
                request.setDestination(manager.getDownloadDirectory(manager.context),
                        manager.titleText.getText().toString() + ".apk");
                request.setShowNotification(true);
                request.setTitle(manager.titleText.getText().toString());
                manager.downloadManager.enqueue(request);
                Toast.makeText(manager.context,
                        "正在下载:" + manager.titleText.getText().toString(),
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(manager.context, "SD卡不存在，不能下载",
                        Toast.LENGTH_SHORT).show();
            }
        } else if (text.equals("暂停")) {
            // 下载中
            if (manager.downloadState == DownloadManager.STATUS_RUNNING) {
                manager.downloadManager.pauseDownload(manager.downloadId);
            }
        } else if (text.equals("继续")) {
            // 已暂停
            if (manager.downloadState == DownloadManager.STATUS_PAUSED) {
                manager.downloadManager.resumeDownload(manager.downloadId);
            }
        } else if (text.equals("安装")) {
            DownloadOverlay.autoRefresh = false;
            manager.refreshList();
            File apkFile = new File(manager.getDownloadDirectory(manager.context),
                    manager.titleText.getText().toString() + ".apk");
            manager.installApk(manager.context, apkFile.getAbsolutePath());
        }

    }
}
