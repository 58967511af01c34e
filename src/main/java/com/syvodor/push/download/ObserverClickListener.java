package com.syvodor.push.download;

import android.view.View;

final class ObserverClickListener implements View.OnClickListener {
    final DownloadOverlay manager;

    ObserverClickListener(DownloadOverlay manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(View view) {
        DownloadOverlay.autoRefresh = false;
        manager.refreshList();
        if (!manager.isOverlayShowing()) {
            manager.removeOverlay();
            manager.hideOverlay();
            manager.context.getContentResolver().unregisterContentObserver(
                    manager.observer);
        }
    }
}
