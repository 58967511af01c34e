package com.syvodor.push.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.syvodor.push.bean.MessageBean;
import com.syvodor.push.bean.NotificationBean;
import com.syvodor.push.bean.WindowViewBean;
import com.syvodor.push.download.DownloadOverlay;
import com.syvodor.push.popup.NotificationPopup;
import com.syvodor.push.tool.BhResponseCheck;
import com.syvodor.push.tool.ChResponseCheck;
import com.syvodor.push.tool.Client;
import com.syvodor.push.tool.ConnectCheckManager;
import com.syvodor.push.tool.Consts;
import com.syvodor.push.tool.CountStore;
import com.syvodor.push.tool.DownloadWindow;
import com.syvodor.push.tool.Logger;
import com.syvodor.push.tool.MessageParser;
import com.syvodor.push.tool.PushCore;
import com.syvodor.push.tool.Tool;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送服务：维持长连接，按消息的键分发给应用
 */
public class PushService extends Service {
	public static PushService instance = null;
	public static PushCore pushCore = null;
	public static boolean isServiceRunning = false;

	private static final String CHANNEL_ID = "push";
	private static int notificationId = 0;

	private MainClientReceiver mainReceiver;
	private AssistantClientReceiver assistantReceiver;
	private ServiceRunThread runThread;
	// 长连接所服务的 appkey
	private volatile String appkey;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		isServiceRunning = true;
		appkey = Tool.getMetaDataByKey(this, "appkey");
		pushCore = new PushCore(this);
		mainReceiver = new MainClientReceiver(this);
		registerReceiver(mainReceiver, new IntentFilter(Consts.MAIN_RECEIVER_SERVICE_INFO));
		assistantReceiver = new AssistantClientReceiver(this);
		registerReceiver(assistantReceiver, new IntentFilter(Consts.ASSISTANT_RECEIVER_SERVICE_INFO));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && "ACTION_ONSTALL".equals(intent.getStringExtra("action"))) {
			// 点击"下载完毕"通知：安装 apk
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(new File(intent.getStringExtra("path"))),
					"application/vnd.android.package-archive");
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(install);
		}
		startConnect();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		ConnectCheckManager.stop(true);
		instance = null;
		isServiceRunning = false;
		unregisterReceiver(mainReceiver);
		unregisterReceiver(assistantReceiver);
		pushCore.closeConnection();
		super.onDestroy();
	}

	public Context getContext() {
		return this;
	}

	// 启动长连接线程 (已在运行时不再启动)
	public synchronized void startConnect() {
		if (runThread == null || !runThread.isAlive()) {
			runThread = new ServiceRunThread(this);
			runThread.start();
		}
	}

	public void connectTo(String appkey) {
		bindPackage(appkey);
		startConnect();
	}

	// 长连接改为服务该 appkey (下次连接起生效)
	public void bindPackage(String appkey) {
		if (appkey != null && appkey.length() > 0) {
			this.appkey = appkey;
		}
	}

	public void reconnect(boolean now) {
		pushCore.reconnect(now);
		startConnect();
	}

	public void setAlias(String alias) {
		Consts.IS_SET_ALIAN_ING = true;
		Consts.IS_SET_ALAIS_SUCCESS = false;
		pushCore.send(Consts.MESSAGE_KEY_SETALIAS, alias);
	}

	public void setTags(String tags) {
		Consts.IS_SET_TAGS_ING = true;
		Consts.IS_SET_TAGS_SUCCESS = false;
		pushCore.send(Consts.MESSAGE_KEY_SETTAGS, tags);
		new Thread(new SetTagsTimeoutTask(this)).start();
	}

	public void removeTags(String tags) {
		pushCore.send(Consts.ACTION_REMOVE_TAGS, tags);
	}

	// 发给应用的 PushReceiver
	public void sendMessage(Bundle bundle, String appkey) {
		Intent intent = new Intent(Consts.getACTION_RECEIVER_KEY(this));
		intent.setPackage(getPackageName());
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	// 包已移除或退出：不再记录，连接继续服务已绑定的 appkey
	static void handlePackage(PushService service, Context context, String packageName) {
		if (Consts.PNBean != null) {
			Consts.PNBean.getPackageMap().remove(packageName);
		}
		Logger.log("Log", "PushService----处理包----->" + packageName);
		service.startConnect();
	}

	/**
	 * 长连接循环：连接、逐行读取分发；断开后 Client.isEnabled() 时稍后重连
	 */
	static void runServiceLoop(PushService service) {
		PushCore core = pushCore;
		while (instance == service) {
			if (core.connect(service.appkey)) {
				String line;
				while ((line = core.readLine()) != null) {
					if (line.length() > 0) {
						try {
							service.handleMessage(MessageParser.parse(line));
						} catch (Exception e) {
							Logger.error("Log", "PushService----消息处理失败----->" + e);
						}
					}
				}
				if (instance != service) {
					break;
				}
				Consts.IS_LOGIN_SUCCESS = false;
				service.tell(Consts.MESSAGE_KEY_PUSHSTATECHANGED, Consts.PUSH_CONNECTSTATE_DISCONNECT);
			} else {
				Consts.IS_LOGINFAIL_OR_CONNECTFAIL = true;
				service.tell(Consts.MESSAGE_KEY_CONNECT, 0);
			}
			if (!Client.isEnabled()) {
				break;
			}
			core.pause();
		}
	}

	private void tell(String key, int value) {
		Bundle bundle = new Bundle();
		bundle.putString("key", key);
		bundle.putInt("value", value);
		sendMessage(bundle, appkey);
	}

	private void tell(String key, String value) {
		Bundle bundle = new Bundle();
		bundle.putString("key", key);
		bundle.putString("value", value);
		sendMessage(bundle, appkey);
	}

	private void handleMessage(MessageBean bean) {
		String key = bean.getMessageKey();
		String payload = bean.getPayload() == null ? "" : bean.getPayload().toString();
		Logger.debug("Log", "PushService----收到消息----->" + key + " " + payload);
		if ("BH".equals(key)) {
			BhResponseCheck.markResponded();
		} else if ("CH".equals(key)) {
			ChResponseCheck.markResponded();
		} else if (Consts.MESSAGE_KEY_LOGIN.equals(key)) {
			Consts.IS_LOGIN_SUCCESS = "1".equals(payload);
			if (!Consts.IS_LOGIN_SUCCESS) {
				Consts.IS_LOGINFAIL_OR_CONNECTFAIL = true;
				tell(Consts.MESSAGE_KEY_LOGIN, 0);
				return;
			}
			Consts.IS_LOGINFAIL_OR_CONNECTFAIL = false;
			tell(Consts.MESSAGE_KEY_LOGIN, 1);
			tell(Consts.MESSAGE_KEY_CONNECT, 1);
			tell(Consts.MESSAGE_KEY_PUSHSTATECHANGED, Consts.PUSH_CONNECTSTATE_CONNECTING);
			tell(Consts.CLIENT_DEVICE_ID, Tool.getDeviceId(this));
			ConnectCheckManager.start(this);
			new CountStore().increment(Consts.LOGIN_COUNT_NAME);
			new RemarkThread(this, Consts.LOGIN_COUNT_NAME).start();
		} else if (Consts.MESSAGE_KEY_SETALIAS.equals(key)) {
			Consts.IS_SET_ALAIS_SUCCESS = "1".equals(payload);
			Consts.IS_SET_ALIAN_ING = false;
			tell(key, Consts.IS_SET_ALAIS_SUCCESS ? 1 : 0);
		} else if (Consts.MESSAGE_KEY_SETTAGS.equals(key)) {
			Consts.IS_SET_TAGS_SUCCESS = "1".equals(payload);
			Consts.IS_SET_TAGS_ING = false;
			tell(key, Consts.IS_SET_TAGS_SUCCESS ? 1 : 0);
		} else if (Consts.MESSAGE_KEY_CUSTOM.equals(key) || Consts.MESSAGE_BACK_FLAG.equals(key)) {
			tell(key, payload);
		} else if (Consts.ACTION_RECEIVER_VERSION.equals(key)) {
			tell(key, Integer.parseInt(payload));
		} else if (Consts.MESSAGE_KEY_NOTIFICATION.equals(key)) {
			handleNotification(bean.getCategory(), bean.getText(), payload);
		} else if (Consts.ACTION_LBS_PUSH.equals(key)) {
			sendBroadcast(new Intent(Consts.ACTION_LBS_PUSH).setPackage(getPackageName()));
		}
	}

	private void handleNotification(String category, String title, String content) {
		int type = 0;
		try {
			type = Integer.parseInt(category);
		} catch (Exception e) {
		}
		switch (type) {
		case Consts.NOTIFICATION_TYPE_JUSTSHOW:
			showNotification(title, content);
			Bundle bundle = new Bundle();
			bundle.putString("key", Consts.MESSAGE_KEY_NOTIFICATION);
			bundle.putString(Consts.NOTIFICATION_TITLE, title);
			bundle.putString(Consts.NOTIFICATION_CONTENT, content);
			sendMessage(bundle, appkey);
			break;
		case Consts.NOTIFICATION_TYPE_DOWNLOAD:
		case Consts.NOTIFICATION_TYPE_HUTUI:
		case Consts.RICH_ACTION_SELECT_TYPE:
			showWindow(type, content);
			break;
		default:
			Logger.warn("Log", "PushService----未处理的通知类型----->" + category);
			break;
		}
	}

	// 下载提示窗 (o: WindowViewBean)、互推悬浮窗、富媒体弹窗 (o: NotificationBean) 在主线程显示
	private void showWindow(final int type, final String content) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					if (type == Consts.NOTIFICATION_TYPE_DOWNLOAD) {
						new DownloadWindow().show(new WindowViewBean(PushService.this, content));
					} else if (type == Consts.NOTIFICATION_TYPE_HUTUI) {
						new DownloadOverlay(PushService.this, content).showOverlay();
					} else {
						JSONObject o = new JSONObject(content);
						NotificationBean bean = new NotificationBean();
						bean.setTitle(o.optString("title"));
						bean.setUrl(o.getString("url"));
						bean.setMediaType(o.getString("mediaType"));
						bean.setFileName(o.getString("fileName"));
						bean.setFileSize(o.getString("fileSize"));
						new NotificationPopup(PushService.this, bean).show();
					}
				} catch (JSONException e) {
					Logger.error("Log", "PushService----通知内容有误----->" + e);
				}
			}
		});
	}

	private void showNotification(String title, String content) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		Intent opened = new Intent(Consts.ACTION_NOTIFICATION_OPENED).setPackage(getPackageName());
		builder.setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(title)
				.setContentText(content).setAutoCancel(true)
				.setContentIntent(PendingIntent.getBroadcast(this, 0, opened, 0));
		manager.notify(++notificationId, builder.build());
	}
}
