package com.syvodor.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvodor.push.bean.SendBroastBean;
import com.syvodor.push.tool.Consts;
import com.syvodor.push.tool.Tool;

/**
 * 应用被卸载：通知服务 (REMOVE_FLAG) 不再为该包服务
 */
public class PackageActionsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new PackageActionThread(this, intent, context.getApplicationContext()).start();
    }

    static void handlePackageAction(PackageActionsReceiver receiver, Intent intent, Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("value", Consts.REMOVE_FLAG);
        bundle.putString("packageName", intent.getData().getSchemeSpecificPart());
        Tool.sendBroast(new SendBroastBean(context, bundle, Consts.MAIN_RECEIVER_SERVICE_INFO));
    }
}
