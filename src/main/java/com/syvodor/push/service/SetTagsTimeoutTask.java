/*
 * Tag-setting timeout: sleeps 15 seconds, then clears IS_SET_TAGS_ING. If IS_SET_TAGS_SUCCESS is
 * still false, it sets IS_ACCPET_TAGS_ORDER and sends a MESSAGE_KEY_SETTAGS bundle with value 0
 * under the appkey.
 */
package com.syvodor.push.service;

import android.os.Bundle;

import com.syvodor.push.tool.Consts;
import com.syvodor.push.tool.Logger;
import com.syvodor.push.tool.Tool;

final class SetTagsTimeoutTask implements Runnable {
	final PushService pushService;

	SetTagsTimeoutTask(PushService service) {
		pushService = service;
	}

	@Override
	public final void run() {
		String appkey = Tool.getMetaDataByKey(
				PushService.instance.getContext(), "appkey");
		try {
			// The blocking sleep means this must run off the main thread; an interrupt skips
			// everything after it, leaving every flag unchanged.
			Thread.sleep(15000L);
			Consts.IS_SET_TAGS_ING = false;
			if (Consts.IS_SET_TAGS_SUCCESS) {
				Logger.info("设置标签",
						"PushService---------668------收到设置标签成功的指令----->");
			} else {
				Logger.info("设置标签",
						"PushService---------671------没有收到设置标签成功的指令----->");
				Consts.IS_ACCPET_TAGS_ORDER = true;
				Bundle bundle = new Bundle();
				bundle.putString("key", Consts.MESSAGE_KEY_SETTAGS);
				bundle.putInt("value", 0);
				PushService.instance.sendMessage(bundle, appkey);
			}
		} catch (Exception e) {
		}
	}
}
