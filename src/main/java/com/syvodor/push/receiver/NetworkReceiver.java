package com.syvodor.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvodor.push.tool.ChResponseCheck;
import com.syvodor.push.tool.Tool;

/**
 * 网络变化 (ConnectCheckManager 运行时注册)：有网络时检查服务端对 CH 的响应
 */
public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Tool.NetworkDetector(context) && ChResponseCheck.isReady()) {
            new ChResponseCheck().startCheck();
        }
    }
}
