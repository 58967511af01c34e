package com.syvodor.push.receiver;

import android.content.Context;

import java.util.Timer;

/**
 * 开机后稍等，由 AutoStartTask 启动推送服务
 */
final class AutoStartScheduler {
    // 开机后的等待
    static final long DELAY = 3000;
    final AutoStartBroadcast receiver;

    AutoStartScheduler(AutoStartBroadcast receiver) {
        this.receiver = receiver;
    }

    void schedule(Context context) {
        receiver.timer = new Timer();
        receiver.timer.schedule(new AutoStartTask(this, context), DELAY);
    }
}
