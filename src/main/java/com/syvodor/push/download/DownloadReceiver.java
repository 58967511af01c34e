package com.syvodor.push.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 
 * 描述：广播
 */
final class DownloadReceiver extends BroadcastReceiver {
    final DownloadOverlay manager;

    // 构造
    DownloadReceiver(DownloadOverlay manager) {
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("show")) {
            boolean appOnTop_pks = manager
                    .isAppOnTop("com.android.packageinstaller");
            boolean appOnTop_tele = manager
                    .isAppOnTop("com.android.phone");
            if (appOnTop_tele || appOnTop_pks) {
                if (appOnTop_tele) {
                    DownloadOverlay.autoRefresh = false;
                    manager.refreshList();
                } else if (appOnTop_pks) {
                    DownloadOverlay.autoRefresh = false;
                    manager.refreshList();
                }
            } else {
                Log.e("Log", "下载完成展示界面----231-------------->");
                if (!DownloadOverlay.autoRefresh) {
                    DownloadOverlay.autoRefresh = true;
                    Log.d("Log", "下载完成展示界面----------234-------->" + appOnTop_pks);
                    manager.showOverlay();
                }
            }
            if (manager.mode == DownloadOverlay.modeList) {
                DownloadOverlay.autoRefresh = false;
                manager.refreshList();
                manager.listAdapter.installApk(context,
                        intent.getStringExtra("apkPath"));
            } else if (manager.mode == DownloadOverlay.modeCard) {
                DownloadOverlay.autoRefresh = false;
                manager.refreshList();
                if (manager.downloadId > 0L) {
                    manager.installApk(context,
                            intent.getStringExtra("apkPath"));
                } else {
                    manager.cardAdapter.installApk(context,
                            intent.getStringExtra("apkPath"));
                }
            } else if (manager.mode == DownloadOverlay.modeGrid) {
                DownloadOverlay.autoRefresh = false;
                manager.refreshList();
                manager.gridAdapter.installApk(context,
                        intent.getStringExtra("apkPath"));
            }
        } else if (action.equals("disShow")) {
            DownloadOverlay.overlayShown = false;
            manager.refreshList();
        } else if (action.equals("aaab")) {
            boolean appOnTop_pks = manager
                    .isAppOnTop("com.android.packageinstaller");
            boolean appOnTop_tele = manager
                    .isAppOnTop("com.android.phone");
            if (appOnTop_tele || appOnTop_pks) {

                if (appOnTop_tele) {

                    DownloadOverlay.overlayShown = false;
                    manager.refreshList();
                } else if (appOnTop_pks) {

                    DownloadOverlay.overlayShown = false;
                    manager.refreshList();
                }
            } else {
                if (!DownloadOverlay.overlayShown) {
                    DownloadOverlay.overlayShown = true;
                    manager.showOverlay();
                }
            }
        }
    }
}
