/*
 * Moves handling of a package broadcast off the caller's thread by passing the captured intent and
 * context to the receiver's static handler when the thread runs.
 */
package com.syvodor.push.receiver;

import android.content.Context;
import android.content.Intent;

final class PackageActionThread extends Thread {
    private final Intent intent;
    private final Context context;
    final PackageActionsReceiver receiver;

    PackageActionThread(PackageActionsReceiver receiver, Intent intent, Context context) {
        super();
        this.receiver = receiver;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public final void run() {
        PackageActionsReceiver.handlePackageAction(this.receiver, intent, context);
    }
}
