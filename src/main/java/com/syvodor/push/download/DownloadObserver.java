package com.syvodor.push.download;

import android.database.ContentObserver;
import android.os.Handler;

final class DownloadObserver extends ContentObserver {
    final DownloadOverlay manager;

    public DownloadObserver(DownloadOverlay manager) {
        super(new Handler());
        this.manager = manager;
    }

    @Override
    public final void onChange(boolean selfChange) {
        manager.refreshDownloads();
    }
}
