/*
 * Runs once from a timer: if the client is enabled it marks auto-start in stored settings and
 * starts the push service, then cancels and clears the timer held by its owner's receiver.
 */
package com.syvodor.push.receiver;

import android.content.Context;
import android.content.Intent;

import com.syvodor.push.service.PushService;
import com.syvodor.push.tool.AppUtil;
import com.syvodor.push.tool.Client;
import com.syvodor.push.tool.Consts;
import com.syvodor.push.tool.Logger;

import java.util.TimerTask;

final class AutoStartTask extends TimerTask {
    final AutoStartScheduler owner;
    private final Context context;

    AutoStartTask(AutoStartScheduler owner, Context context) {
        super();
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        Logger.log("Log", "AutoStarBroadcast-----------45-------启动service-->");
        if(Client.isEnabled()) {
            AppUtil.putBoolean(context, Consts.IS_AUTOSTART_NAME, true);
            AppUtil.putValues(context, null, null);
            Intent intent = new Intent(context, PushService.class);
            context.startService(intent);
        }
        // Runs regardless of the enabled check, so the task never repeats; the field is then
        // nulled to drop the dead timer.
        this.owner.receiver.timer.cancel();
        this.owner.receiver.timer = null;
    }
}
