/*
 * Receives broadcasts from the push library and relays them inside the app. For the library's
 * receiver action, it reads a message key from the extras, logs the outcome and rebroadcasts the
 * value under both RECEIVER_MESSAGE_ACTION and RECEIVER_MESSAGE_ACTION_1 through broadcastIntValue
 * or broadcastStringValue. Notifications are relayed as title and content only, and the device id
 * key is only logged. A notification-opened action starts TestActivity in a new task, and the
 * LBS_PUSH action uploads hard-coded values through PushManager.
 */
package com.GalmeLio.Legions.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.syvodor.push.bean.SendBroastBean;
import com.syvodor.push.tool.Consts;
import com.syvodor.push.tool.PushManager;
import com.syvodor.push.tool.Tool;

/**
 * 消息接收广播
 */
public class PushReceiver extends BroadcastReceiver {

	/**
	 * 自定义消息广播
	 */
	public static String RECEIVER_MESSAGE_ACTION;
	
	public static String RECEIVER_MESSAGE_ACTION_1;

	static{
		
		// Both names are rebroadcast targets, and each forwarded message goes out once under each
		// of them.
		RECEIVER_MESSAGE_ACTION="RECEIVER_MESSAGE_ACTION";
		RECEIVER_MESSAGE_ACTION_1="RECEIVER_MESSAGE_ACTION_1";
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		// Only broadcasts whose action matches the push library's receiver key for this context
		// carry the key and value extras read below.
		if (Consts.getACTION_RECEIVER_KEY(context).equals(action)) {

			// getExtras returns null for an intent without extras, so this branch assumes the push
			// library always attaches them.
			Bundle bundle = intent.getExtras();
			String messagekey = bundle.getString("key");

			if ("MESSAGE_KEY_CUSTOM".equals(messagekey)) 
			{
				String value = bundle.getString("value");
				Log.w("Log", "\u63a8\ufffd?\u81ea\u5b9a\u4e49\u6d88\ufffd? " + value);
				broadcastStringValue(context, messagekey, value);
			} 
			else if (Consts.MESSAGE_KEY_NOTIFICATION.equals(messagekey)) 
			{
				String title = bundle
						.getString(Consts.NOTIFICATION_TITLE);
				String content = bundle
						.getString(Consts.NOTIFICATION_CONTENT);

				// Only title and content are copied, so notification listeners get no "key" entry,
				// unlike the bundles the helper methods build.
				Bundle bundle_new = new Bundle();
				bundle_new.putString(Consts.NOTIFICATION_TITLE, title);
				bundle_new.putString(Consts.NOTIFICATION_CONTENT, content);
				
				SendBroastBean sendBroastBean = new SendBroastBean(
						context, bundle_new, RECEIVER_MESSAGE_ACTION);
				
				SendBroastBean sendBroastBean_1 = new SendBroastBean(
						context, bundle_new, RECEIVER_MESSAGE_ACTION_1);
				
				// Sent under RECEIVER_MESSAGE_ACTION_1 first, then under RECEIVER_MESSAGE_ACTION.
				Tool.sendBroast(sendBroastBean_1);
				Tool.sendBroast(sendBroastBean);
				
			}

			else if ("MESSAGE_KEY_SETALIAS".equals(messagekey)) 
			{
				// getInt returns 0 when "value" is missing, which lands in the failure case and is
				// forwarded. A value such as 2 is neither logged nor forwarded.
				int value = bundle.getInt("value");
				switch (value) 
				{
				case 1:
					Log.d("Log", "别名设置成功");
					broadcastIntValue(context, messagekey, value);

					break;
				case 0:
					Log.d("Log", "别名设置失败");
					broadcastIntValue(context, messagekey, value);

					break;
				default:

				}

			} 
			else if ("MESSAGE_KEY_SETTAGS".equals(messagekey)) 
			{
				int value = bundle.getInt("value");
				switch (value) {
				case 1:
					Log.d("Log", "标签设置成功");
					broadcastIntValue(context, messagekey, value);

					break;
				case 0:
					Log.d("Log", "标签设置失败");
					broadcastIntValue(context, messagekey, value);

					break;
				default:

				}
			} 
			else if ("MESSAGE_KEY_PUSHSTATECHANGED".equals(messagekey)) 
			{
				// Here the known states are 1 and 2. A missing value reads as 0 and is dropped
				// without a log.
				int value = bundle.getInt("value");
				switch (value) {
				case 1:
					Log.d("Log", "\u63a8\ufffd?\u670d\u52a1\u5df2\u7ecf\u8fde\u63a5------------------>");
					broadcastIntValue(context, messagekey, value);

					break;
				case 2:
					Log.e("Log", "\u63a8\ufffd?\u670d\u52a1\u5df2\u7ecf\u65ad\u5f00------------");
					broadcastIntValue(context, messagekey, value);

					break;
				default:
					break;
				}
			} 
			else if ("ACTION_RECEIVER_VERSION".equals(messagekey)) 
			{
				int value = bundle.getInt("value");
				// Forwarded before the switch, so every version code is rebroadcast. For example,
				// 10003 is sent on but not logged.
				broadcastIntValue(context, messagekey, value);
				switch (value) {
				case 10000:
					Log.e("Log", "PushTestActivity--------------------------\u63a8\ufffd?\u7248\u672c\u662f\u6700\u65b0\u7248\ufffd?----->");
					break;
				case 10001:
					Log.e("Log", "PushTestActivity--------------------------\u63a8\ufffd?\u7248\u672c\u662f\ufffd?\u7248\u672c\uff0c\u53ef\ufffd?----->");
					break;
				case 10002:
					Log.e("Log", "PushTestActivity--------------------------\u63a8\ufffd?\u7248\u672c\u662f\ufffd?\u7248\u672c\uff0c\u4e0d\u53ef\u7528------>");
					break;
				default:
					break;
				}
			} 
			else if ("MESSAGE_KEY_CONNECT".equals(messagekey)) 
			{
				int value = bundle.getInt("value");
				switch (value) {
				case 0:
					Log.w("Log", "连接失败");
					broadcastIntValue(context, messagekey, value);

					break;
				case 1:
					Log.w("Log", "连接成功");
					broadcastIntValue(context, messagekey, value);

					break;
				default:
					break;
				}
			} 
			else if ("MESSAGE_KEY_LOGIN".equals(messagekey)) 
			{
				int value = bundle.getInt("value");
				switch (value) {
				case 0:
					Log.w("Log", "登陆失败");
					broadcastIntValue(context, messagekey, value);

					break;
				case 1:
					Log.w("Log", "登陆成功");
					broadcastIntValue(context, messagekey, value);
					break;
				default:
					break;
				}
			} 
			else if (Consts.MESSAGE_BACK_FLAG.equals(messagekey)) 
			{
				String value = bundle.getString("value");

				broadcastStringValue(context, messagekey, value);
				Log.w("Log", "\u6d88\u606fID\ufffd?-------------->" + value);
			} 
			else if ("CLIENT_DEVICE_ID".equals(messagekey)) 
			{
				// The device identifier is only logged and never rebroadcast.
				String value = bundle.getString("value");
				Log.d("Log", "设备唯一标识------------->" + value);
			}
		} 
		else if (Consts.ACTION_NOTIFICATION_OPENED.equals(action)) 
		{
			Intent mainIntent = new Intent(context,
					TestActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is required because a receiver's Context is not an Activity.
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			context.startActivity(mainIntent);
		}
		else if ("com.zypush.android.intent.LBS_PUSH".equals(action)) 
		{
			Log.d("Log", "PushReceiver-------\ufffd?\ufffd\ufffd\u4e0a\u4f20\u7ecf\u7eac\u5ea6\u4fe1\ufffd?------>");
			// Sends the same three hard-coded string arguments on every such broadcast, rather
			// than values read from the device.
			PushManager.getInstance().UploadGpsMessage(context, "113.631768592180","34.752936240280", "1");
		}
	}

	/**
	 * Wraps key and value in a new bundle and sends it under both app actions,
	 * RECEIVER_MESSAGE_ACTION first.
	 */
	private static void broadcastIntValue(Context context, String key, int value) {
		Bundle bundle = new Bundle();
		bundle.putString("key", key);
		bundle.putInt("value", value);

		SendBroastBean sendBroastBean = new SendBroastBean(context, bundle,
				RECEIVER_MESSAGE_ACTION);
		
		SendBroastBean sendBroastBean_1 = new SendBroastBean(
				context, bundle, RECEIVER_MESSAGE_ACTION_1);
		
		
		Tool.sendBroast(sendBroastBean);
		Tool.sendBroast(sendBroastBean_1);
	}

	/**
	 * Same as broadcastIntValue but for string values, and it sends under
	 * RECEIVER_MESSAGE_ACTION_1 first.
	 */
	private static void broadcastStringValue(Context context, String key,
			String value) {
		Bundle bundle = new Bundle();
		bundle.putString("key", key);
		bundle.putString("value", value);
		SendBroastBean sendBroastBean = new SendBroastBean(context, bundle,
				RECEIVER_MESSAGE_ACTION);

		SendBroastBean sendBroastBean_1 = new SendBroastBean(
				context, bundle, RECEIVER_MESSAGE_ACTION_1);
		
		
		Tool.sendBroast(sendBroastBean_1);
		
		Tool.sendBroast(sendBroastBean);
	}
	
}
