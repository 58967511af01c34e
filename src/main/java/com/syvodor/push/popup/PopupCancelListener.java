package com.syvodor.push.popup;

import android.view.View;

final class PopupCancelListener implements View.OnClickListener {
    final NotificationPopup popup;

    PopupCancelListener(NotificationPopup notificationPopup) {
        this.popup = notificationPopup;
    }

    @Override
    public final void onClick(View view) {
        NotificationPopup.removePopup(this.popup);
    }
}
