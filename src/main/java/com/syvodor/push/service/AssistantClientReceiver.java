/*
 * Listens for the assistant-client broadcast and turns its "value" extra into a reconnect of the
 * push connection. Both handled codes first reset state through AppUtil. If IS_SEND_PUSH is still
 * false, they send one connectTo with the manifest appkey. They then reconnect the shared
 * PushService.instance, or start a connection through the registering service when no instance
 * exists.
 */
package com.syvodor.push.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvodor.push.tool.AppUtil;
import com.syvodor.push.tool.Consts;
import com.syvodor.push.tool.Logger;
import com.syvodor.push.tool.Tool;

final class AssistantClientReceiver extends BroadcastReceiver {
	final PushService pushService;

	AssistantClientReceiver(PushService service) {
		pushService = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Consts.ASSISTANT_RECEIVER_SERVICE_INFO.equals(action)) {
			Bundle bundle = intent.getExtras();
			// getInt returns 0 when the extra is absent, which matches neither flag and falls
			// through to default.
			int value = bundle.getInt("value");
			switch (value) {
			// 重连长连接信号
			case Consts.REMOVE_FLAG:
				AppUtil.resetState(context, null, null);
				if (!Consts.IS_SEND_PUSH) {
					Consts.IS_SEND_PUSH = true;
					pushService.connectTo(Tool.getMetaDataByKey(context, "appkey"));
				}
				if (PushService.instance != null) {
					Logger.debug("Log", "PushService----188------发起重连--->");
					PushService.instance.reconnect(true);
				} else {
					pushService.startConnect();
				}
				break;
			// 重连长连接信号
			case Consts.EXIT_FLAG:
				AppUtil.resetState(context, null, null);
				if (!Consts.IS_SEND_PUSH) {
					Consts.IS_SEND_PUSH = true;
					pushService.connectTo(Tool.getMetaDataByKey(context, "appkey"));
				}
				if (PushService.instance != null) {
					Logger.debug("Log", "PushService---204----发起重连----->");
					PushService.instance.reconnect(true);
				} else {
					// Unlike REMOVE_FLAG, a missing instance only leads to startConnect while
					// PushService.isServiceRunning is set.
					if (PushService.isServiceRunning) {
						pushService.startConnect();
					}
				}
				break;

			default:
				break;
			}
		}
	}
}
