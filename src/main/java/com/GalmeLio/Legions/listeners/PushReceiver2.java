/*
 * Listens for broadcasts from the push library and dispatches on the bundle's "key" extra. Only
 * intents whose action equals MainActivity.RECEIVER_MESSAGE_ACTION are handled. For each known
 * key, the matching "value" extra is read as an int or a string, and int results are sorted into
 * result-code branches.
 */
package com.GalmeLio.Legions.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvodor.push.tool.Consts;

final class PushReceiver2 extends BroadcastReceiver {
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The constant is compared first, so an intent with a null action simply returns instead
		// of throwing.
		if (!MainActivity.RECEIVER_MESSAGE_ACTION.equals(action)) {
			return;
		}
		Bundle bundle = intent.getExtras();
		String key = bundle.getString("key");
		// Connect, login, alias, tags and push-state results arrive as an int under "value", while
		// custom messages carry a string under the same name.
		if ("MESSAGE_KEY_CONNECT".equals(key)) {
			int resultCode = bundle.getInt("value");
			switch (resultCode) {
			case 0:
				
				break;
			case 1:
				
				break;
			case 2:
				
				break;
			default:
				break;
			}
		} else if ("MESSAGE_KEY_LOGIN".equals(key)) {
			int resultCode = bundle.getInt("value");
			switch (resultCode) {
			case 0:
				
				break;
			case 1:
				
				break;
			default:
				break;
			}
		} else if ("MESSAGE_KEY_SETALIAS".equals(key)) {
			int resultCode = bundle.getInt("value");
			switch (resultCode) {
			case 0:
				
				break;
			case 1:
				
				break;
			case 2:
				
				break;
			case 3:
				
				break;
			case 4:
				
				break;
			case 5:
				
				break;
			case 6:
				
				break;
			default:
				break;
			}
		} else if ("MESSAGE_KEY_SETTAGS".equals(key)) {
			int resultCode = bundle.getInt("value");
			switch (resultCode) {
			case 0:
				
				break;
			case 1:
				
				break;
			case 2:
				
				break;
			case 3:
				
				break;
			case 4:
				
				break;
			case 5:
				
				break;
			case 6:
				
				break;
			default:
				break;
			}
		} else if ("MESSAGE_KEY_CUSTOM".equals(key)) {
			String message = bundle.getString("value");
			
		} else if (Consts.MESSAGE_KEY_NOTIFICATION.equals(key)) {
			String title = bundle.getString(Consts.NOTIFICATION_TITLE);
			String content = bundle.getString(Consts.NOTIFICATION_CONTENT);

		} else if ("MESSAGE_KEY_PUSHSTATECHANGED".equals(key)) {
			int pushStatus = bundle.getInt("value");
			switch (pushStatus) {
			case 0:
				
				break;
			case 1:
				
				break;
			default:
				break;
			}
		} else if ("ACTION_RECEIVER_VERSION".equals(key)) {
			int version = bundle.getInt("value");
			
		} else if (Consts.MESSAGE_BACK_FLAG.equals(key)) {
			
		}
	}
}
