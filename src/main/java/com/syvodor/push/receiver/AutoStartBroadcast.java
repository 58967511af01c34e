package com.syvodor.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Timer;

/**
 * 开机广播：安排启动推送服务
 */
public class AutoStartBroadcast extends BroadcastReceiver {
    Timer timer;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (timer == null) {
            new AutoStartScheduler(this).schedule(context.getApplicationContext());
        }
    }
}
