package com.syvodor.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvodor.push.service.PushService;
import com.syvodor.push.tool.AppUtil;
import com.syvodor.push.tool.BhResponseCheck;
import com.syvodor.push.tool.PushCore;

/**
 * 心跳闹钟 (ConnectCheckManager) 的广播：检测长连接，存活时检查 BH 的响应，断开时重连
 */
public class CheckConnectRecevier extends BroadcastReceiver {
    PushCore connection;
    // 最近一次检测的结果
    private boolean connected;

    @Override
    public void onReceive(Context context, Intent intent) {
        connection = PushService.pushCore;
        if (connection != null) {
            new HeartbeatCheckThread(this).start();
        }
    }

    static String describe(int state) {
        switch (state) {
        case PushCore.STATE_CONNECTING:
            return "连接中";
        case PushCore.STATE_CONNECTED:
            return "已连接";
        case PushCore.STATE_CLOSED:
            return "已断开";
        default:
            return "未连接";
        }
    }

    static void saveConnectState(CheckConnectRecevier receiver, boolean connected) {
        receiver.connected = connected;
    }

    // 连接存活且上一次 BH 检查已结束时，开始新的检查
    static void onCheckFinished(CheckConnectRecevier receiver) {
        if (receiver.connected && BhResponseCheck.isReady()) {
            new BhResponseCheck().startCheck();
        }
    }

    static void reconnect(CheckConnectRecevier receiver) {
        PushService service = PushService.instance;
        if (service != null) {
            AppUtil.resetState(service, null, null);
            service.reconnect(true);
        }
    }
}
