/*
 * Holds the push client's shared constants and mutable global state. This covers broadcast action
 * names, preference and extra key names, message, notification and ringing type codes, and status
 * flags that receivers and tasks read and write directly. Most action getters append a dot and the
 * manifest "appkey" metadata, so each host app gets its own action strings. getConnectServer picks
 * a random base address from a lazily filled list. Several address fields are built from it during
 * class initialization, and the list's initializer runs after them.
 */
package com.syvodor.push.tool;

import android.content.Context;
import android.os.Environment;

import com.syvodor.push.bean.MessageBean;
import com.syvodor.push.bean.NotificationBean;
import com.syvodor.push.bean.PackageNanmeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Consts {

	/**************************************************** 广播 ***********************************************************/
	// Push服务 版本号
	public static final String ACTION_RECEIVER_VERSION = "ACTION_RECEIVER_VERSION";
	/**
	 * Cache for getACTION_RECEIVER_KEY; it stays null until the first call and is then reused for
	 * every later call.
	 */
	private static String receiverKey = null;
	/**
	 * Prefix that getACTION_RECEIVER_KEY extends with the appkey; it already ends with a dot, so
	 * no separator is added.
	 */
	private static final String receiverAction = "com.zypush.android.intent.message.";
	// 设备注册 广播
	public static final String CLIENT_DEVICE_ID = "CLIENT_DEVICE_ID";
	// 记录 离线推送 开始时间
	public static final String ONLINE_PUSH_STARTTIME = "ONLINE_PUSH_STARTTIME";
	// 记录 统计推送 开始时间
	public static final String UPLOAD_COUNT_TIME_NAME = "UPLOAD_COUNT_TIME_NAME";
	// 记录 服务 断开网络时间
	public static final String DIS_NETWORK_TIME_NAME = "DIS_NETWORK_TIME_NAME";
	// 记录 GPS 开始时间
	public static final String UPDATE_GPS_TIME = "UPDATE_GPS_TIME";
	// 记录 开启截屏当机
	public static final String OPEN_SCREEN = "2";
	// 记录 关闭截屏当机
	public static final String CLOSE_SCREEN = "3";
	// 记录 切换网络
	public static final String CHANGE_NETWORK = "6";
	// 记录 断开网络
	public static final String DISCONNECT_NETWORK = "1";
	// 记录 离线推送
	public static final String ONLINE_PUSH_TIME = "7";
	public static boolean DISCONNECT_NETWORK_STATE = false;
	public static boolean OPEN_SCREEN_STATE = false;
	public static boolean CLOSE_SCREEN_STATE = false;
	// GPS 标记
	public static boolean UPLOADING_GPS_STATE = false;
	public static String IS_AUTOSTART_NAME = "IS_AUTOSTART_NAME";

	public static final String WINDOWVIEW_SHOW_ACTION = "WINDOWVIEW_SHOW_ACTION";
	public static final String WINDOWVIEW_DISSHOW_ACTION = "WINDOWVIEW_DISSHOW_ACTION";
	// 富媒体下载广播
	public static final String RICH_DOWNLOAD_ACTION = "RICH_DOWNLOAD_ACTION";
	public static final String RICH_DOWNLOAD_COMPLETE_ACTION = "RICH_DOWNLOAD_COMPLETE_ACTION";

	public static String UNISTALL_FILE_NAME = "UNISTALL_FILE_NAME";
	/**
	 * Computed once at class initialization from one random server. This runs before the
	 * connectServers initializer further down, so getConnectServer finds the list null here and
	 * builds it itself.
	 */
	public static String UNINSTALL_URL = Consts.getConnectServer();

	// 安装成功 广播
	public static final String INSTALL_SUCCESS_ACTION = "INSTALL_SUCCESS_ACTION";
	public static final String COUNT_HUTUI_ACTION = "COUNT_HUTUI_ACTION";
	public static final String COUNT_HUTUI_NAME = "COUNT_HUTUI_NAME";
	// 安装成功 和 未安装直接打开 广播
	public static final String INSTALL_OR_PHONE_ACTION = "INSTALL_OR_PHONE_ACTION";
	public static final String INSTALL_SUCCESS_PACKAGENAME = "INSTALL_SUCCESS_PACKAGENAME";
	public static final String NETWORK_TYPE_NAME = "NETWORK_TYPE_NAME";

	public static final String NO_CAUSE = "0";
	public static final String LOGIN_FAILEDE = "5";
	public static final String CONNECT_FAILED = "4";

	/**
	 * These codes are the "value" extra that both receivers switch on. AssistantClientReceiver
	 * handles only REMOVE_FLAG and EXIT_FLAG; MainClientReceiver handles all six. None of them is
	 * 0, so a missing extra matches no case.
	 */
	public static final int REMOVE_FLAG = 1;
	public static final int EXIT_FLAG = 2;
	public static final int SETALIAS_FLAG = 3;
	public static final int CLEARALIAS_FLAG = 4;
	public static final int SET_TAGS = 5;
	public static final int REMOVE_TAGS = 6;

	public static String PUSH_START_TIME = "PUSH_START_TIME";
	public static String PUSH_END_TIME = "PUSH_END_TIME";
	public static String PUSH_DAYS = "PUSH_DAYS";

	/**
	 * Receivers compare incoming actions against these fields when each broadcast arrives; because
	 * they are not final, reassigning one changes which broadcasts are accepted from then on.
	 */
	public static String MAIN_RECEIVER_SERVICE_INFO = "com.example.push.MAINCLIENT";
	public static String ASSISTANT_RECEIVER_SERVICE_INFO = "com.example.push.ASSISTANTCLIENT";

	/**
	 * When non-null, its package map turns a package name into the remote package that
	 * MainClientReceiver binds to. When null, that receiver falls back to AppUtil.findPackage.
	 */
	public static PackageNanmeBean PNBean = null;
	public static boolean isRestartService = false;

	public static boolean IS_LOGINFAIL_OR_CONNECTFAIL = false;
	public static boolean IS_BARODCAST_RECCONNECTING = false;
	/**
	 * AssistantClientReceiver sets this to true just before its first connectTo with the appkey,
	 * so later broadcasts skip that call and only reconnect.
	 */
	public static boolean IS_SEND_PUSH = false;
	public static boolean IS_RECONNECTING = true;
	public static boolean RESULT_CONNECT = true;

	public static String ACTION_HEART_BROAD = "ACTION_HEART_BROAD";

	/************************************************* 设置别名 **************************************************************/
	public static boolean IS_SET_ALAIS_SUCCESS = false;
	/**
	 * Same pattern as the tag flags below: one flag for success, one for whether the order was
	 * accepted, and one for an operation in progress.
	 */
	public static boolean IS_ACCECT_ALAIS_ORDER = false;
	public static String SET_ALIAS_NAME = "SET_ALIAS_NAME";
	public static String ACCPET_ALIAS_NAME = "";
	public static String IS_HTTP_SET_ALIAS_NAME = "IS_HTTP_SET_ALIAS_NAME";
	public static boolean IS_SET_ALIAN_ING = false;

	/************************************************* 设置别名 **************************************************************/

	/************************************************* 设置标签 *******************************************************************/
	public static boolean IS_SET_TAGS_SUCCESS = false;
	/**
	 * SetTagsTimeoutTask drives these three flags. After 15 seconds it clears IS_SET_TAGS_ING,
	 * reads IS_SET_TAGS_SUCCESS and, if that is false, sets this flag to true before sending the
	 * tags message.
	 */
	public static boolean IS_ACCPET_TAGS_ORDER = false;
	public static String SET_TAGS_NAME = "SET_TAGS_NAME";
	public static String ACCPET_TAGS_NAME = "";
	public static String ACTION_SET_TAGS = "ACTION_SET_TAGS";
	public static String ACTION_REMOVE_TAGS = "ACTION_REMOVE_TAGS";
	public static String IS_HTTP_SET_TAGS_NAME = "IS_HTTP_SET_TAGS_NAME";
	public static boolean IS_SET_TAGS_ING = false;

	/************************************************* 设置标签 *******************************************************************/

	/**************************************************** 广播 ***********************************************************/
	public static boolean IS_SHOW_LOG = true;

	/**************************************************** LBS ***********************************************************/
	public static final String ACTION_LBS_PUSH_UPLOAD = "ACTION_LBS_PUSH_UPLOAD";
	public static final String ACTION_LBS_PUSH_STATE = "ACTION_LBS_PUSH_STATE";
	public static final String ACTION_LBS_PUSH = "com.zypush.android.intent.LBS_PUSH";

	/**************************************************** LBS ***********************************************************/

	public static boolean IS_LOGIN_SUCCESS = false;

	public static final String MESSAGE_KEY_LOGIN = "MESSAGE_KEY_LOGIN";
	public static final String MESSAGE_KEY_EMPTY = "MESSAGE_KEY_EMPTY";
	public static final String MESSAGE_KEY_LGOUT = "MESSAGE_KEY_LGOUT";
	public static final String MESSAGE_KEY_CONNECT = "MESSAGE_KEY_CONNECT";
	public static final String MESSAGE_KEY_NONORM = "MESSAGE_KEY_NONORM";
	public static final String MESSAGE_KEY_NOMATCH = "MESSAGE_KEY_NOMATCH";

	public static final String MESSAGE_KEY_CUSTOM = "MESSAGE_KEY_CUSTOM";
	public static final String MESSAGE_KEY_SETALIAS = "MESSAGE_KEY_SETALIAS";
	public static final String MESSAGE_KEY_SETTAGS = "MESSAGE_KEY_SETTAGS";

	public static final String MESSAGE_KEY_PUSHSTATECHANGED = "MESSAGE_KEY_PUSHSTATECHANGED";// 推送状态改变

	/**
	 * State codes for push connection changes, reported with MESSAGE_KEY_PUSHSTATECHANGED.
	 */
	public static final int PUSH_CONNECTSTATE_CONNECTING = 1;
	public static final int PUSH_CONNECTSTATE_DISCONNECT = 2;

	public static String MESSAGE_BACK_FLAG = "MESSAGE_BACK_FLAG";
	public static final String USERID_MESSAGE = "USERID_MESSAGE";
	public static String MESSAGE_KEY_NOTIFICATION = "MESSAGE_KEY_NOTIFICATION";

	// 1 为 通过 ，0为 不通过，-1 为非法
	public static final int RESULT_Y = 1;
	public static final int RESULT_N = 0;
	public static final int RESULT_I = -1;

	/*********************************************** 通知 **************************************************************/
	public static boolean IS_SHOW_NOTIFICATION_LOG = true;

	public static String NOTIFICATION_TITLE = "NOTIFICATION_TITLE";
	public static String NOTIFICATION_CONTENT = "NOTIFICATION_CONTENT";

	/*********************************************** 通知 **************************************************************/

	/********************************************** 定位 *****************************************************************/

	public static boolean isFirstRun = false;

	public static boolean IS_UPLOAD_JINGWEIDU_STATE = false;
	public static boolean IS_FIRST_JINGWEIDU_RUN = false;
	/**
	 * Concatenating with an empty string turns the storage directory into its path text once at
	 * class load. SD_DIR and COUNT_FILE_ADDRESS copy it at that moment, so later assignments to
	 * SdPath do not change them.
	 */
	@SuppressWarnings("deprecation")
	public static String SdPath = Environment.getExternalStorageDirectory()
			+ "";
	public static final String SD_DIR = SdPath + "/safe/";

	/**
	 * Fixed at class initialization: one randomly chosen server plus "point", kept for the life of
	 * the process even though later getConnectServer calls may pick other servers.
	 */
	public static String UPLOAD_JINGWEIDU_ADDRESS = getConnectServer()
			+ "point";

	/**
	 * Built separately from SD_DIR and fileName, but yields the same path as SD_DIR followed by
	 * fileName.
	 */
	public static String COUNT_FILE_ADDRESS = SdPath + "/safe/count.txt";
	public static final String fileName = "count.txt";

	public static final String ACTION_GPS_UPDATE = "ACTION_GPS_UPDATE";
	public static final String NAME_GPS_UPLOAD_TIME = "NAME_GPS_UPLOAD_TIME";
	public static final String NAME_IS_ALLOW_UPLOAD_BOOLEAN = "NAME_IS_ALLOW_UPLOAD_BOOLEAN";
	public static final String NAME_GPS_TIME_SPACE_INT = "NAME_GPS_TIME_SPACE_INT";

	public static final String ACTION_CLEARALAIS = "";

	public static final String ACTION_COUNT_UPLOAD = "ACTION_COUNT_UPLOAD";
	public static String LOGIN_COUNT_NAME = "LOGIN_COUNT_NAME";
	public static String LOGIN_COUNT_TIME_NAME = "LOGIN_COUNT_TIME_NAME";
	public static String UPADTE_RECONNECT_TIME_NAME = "UPADTE_RECONNECT_TIME_NAME";
	public static String NOTIFICATION_ICON_NAME = "NOTIFICATION_ICON_NAME";
	public static boolean isReAutoConnect = true;

	public static String ACTION_RESTART = "ACTION_RESTART";
	/**************************************************** 离线 *******************************************************************/
	// 集合存储
	private static List connectServers = new ArrayList<String>();

	/**
	 * 随机获取 一个连接服务器的地址
	 * 
	 */
	public static String getConnectServer() {

		// The null check is reached during class initialization. The address fields above call
		// this before connectServers is initialized, so the list is created here, and the field's
		// own initializer later replaces it with an empty list.
		if (connectServers == null) {
			connectServers = new ArrayList<String>();
		}
		// Fills the list only while it is empty. After the initializer resets it, the next call
		// refills it, so it holds ten entries on every return.
		if (connectServers.size() == 0) {

			connectServers.add("https://dev1.server.example/push/");
			connectServers.add("https://dev2.server.example/push/");
			connectServers.add("https://dev3.server.example/push/");
			connectServers.add("https://dev4.server.example/push/");
			connectServers.add("https://dev5.server.example/push/");
			connectServers.add("https://dev6.server.example/push/");
			connectServers.add("https://dev7.server.example/push/");
			connectServers.add("https://dev8.server.example/push/");
			connectServers.add("https://dev9.server.example/push/");
			connectServers.add("https://dev10.server.example/push/");
		}

		// A new Random is made on every call, and nextInt(size) returns 0 to size-1. With ten
		// entries the index is 0 to 9; for example, 4 selects the fifth entry. Separate calls are
		// independent, so two addresses built from separate calls can name different servers.
		Random random = new Random();
		int index = random.nextInt(connectServers.size());

		// The cast is needed because connectServers is declared as a raw List.
		String contactServer = (String) connectServers.get(index);
		return contactServer;
	}

	/**************************************************** 离线 *******************************************************************/

	public static NotificationBean rich_bean = null;

	public static MessageBean messageBean = null;

	/*************************************************** 展示 ****************************************************************/
	public static final int MESSAGE_TYPE_NOTIFICATION = 1;
	public static final int MESSAGE_TYPE_PRIVATE = 2;
	public static final int MESSAGE_TYPE_CUSTOM = 3;

	public static final int MESSAGE_TYPE_HUTUI = 4;
	/**
	 * Notification type codes reuse the same numbers as the message type codes above (1 to 4). A
	 * bare number does not tell which set it belongs to, so callers must know the context.
	 */
	public static final int NOTIFICATION_TYPE_JUSTSHOW = 1;
	public static final int NOTIFICATION_TYPE_CONNECTNET = 2;
	public static final int NOTIFICATION_TYPE_CONNECTACTIVITY = 3;
	public static final int NOTIFICATION_TYPE_DOWNLOAD = 4;
	public static final int NOTIFICATION_TYPE_ACTIVATION = 5;
	public static final int NOTIFICATION_TYPE_HUTUI = 6;

	/**
	 * Rich-media action codes continue after the last notification type (6), so they never collide
	 * with those values.
	 */
	public static final int RICH_ACTION_DOWN_TYPE = 7;
	public static final int RICH_ACTION_SELECT_TYPE = 8;

	/**
	 * Ringing modes, from vibrate-and-ring (1) to none (4).
	 */
	public static final int RINGING_TYPE_SHAKEANDRING = 1;
	public static final int RINGING_TYPE_RING = 2;
	public static final int RINGING_TYPE_SHAKE = 3;
	public static final int RINGING_NO = 4;

	public static final String PLAY_URL = "http://dl1.files.example/rpush/client/ico/play.png";
	public static final String PAUSE_URL = "http://dl1.files.example/rpush/client/ico/pause.png";
	public static final String DOWN_URL = "http://dl1.files.example/rpush/client/ico/down.png";
	public static final String MUSIC_URL = "http://dl1.files.example/rpush/client/ico/music1.png";
	public static final String PICTURE_URL = "http://dl1.files.example/rpush/client/ico/picture1.png";
	public static final String VIDEO_URL = "http://dl1.files.example/rpush/client/ico/video1.png";

	// 展示方式
	public static final String TEXT_STYLE = "0";

	/*************************************************** 展示 ****************************************************************/

	/*************************************************** 补量提交 **************************************************************/
	public static boolean IS_UPLOAD_COUNT = false;

	/*************************************************** 补量提交 ***************************************************************/

	/*************************************************** 富媒体 ***************************************************************/
	public static boolean IS_UPLOAD_COUNT_STATE = false;
	public static String UPLOAD_URL = "http://developer.server.example/push/saveDataNoImage";
	public static final String DOWN_AUTHORITY = "sdk.zypush.downloads.";
	public static final String RICH_DOWN_DIR = "ZYDownLoad/pic/";
	public static final String IS_UPLOAD_NAME = "IS_UPLOAD_NAME";

	/*************************************************** 富媒体 ***************************************************************/
	public static final String DOWNLOAD_DIR = "ZYDownLoad";

	// 已安装过版本，可不强制更新
	public static final int VERSION_LATEST = 10000;
	// 已安装过低版本，建议更新
	public static final int VERSION_OLD_PERMIT = 10001;
	// 已安装非常低版本，必须更新
	public static final int VERSION_OLD_REFUSE = 10002;

	/**
	 * Fixed SDK version pair, VERSION_CODE as an integer and VERSION_NAME as display text; they
	 * are separate from the VERSION_LATEST family, which are status codes.
	 */
	public static final int VERSION_CODE = 15;
	public static final String VERSION_NAME = "2.2.4";

	/**
	 * Ends with a dot, so getActionNotificationOpened appends the appkey directly without adding
	 * its own separator.
	 */
	public static String ACTION_NOTIFICATION_OPENED = "com.zypush.android.intent.NOTIFICATION_OPENED.";
	public static String SEND_OPEN_NOTIFICATION = "SEND_OPEN_NOTIFICATION";
	public static boolean IS_sendOpenNotification_SUCCEED = false;

	public static String NOTIFICATION_DOWNLOAD_ACTION = "NOTIFICATION_DOWNLOAD_ACTION";

	public static String NOTIFICATION_FLAG_BUNDLE = "NOTIFICATION_FLAG_BUNDLE";

	/**
	 * Returns the receiver action for this app: the prefix plus the appkey read from the
	 * application context's metadata.
	 */
	public static String getACTION_RECEIVER_KEY(Context context) {

		// The appkey is looked up only when the cache is null or empty. Every later call returns
		// the first result, whatever context is passed.
		if (receiverKey == null || receiverKey.length() <= 0) {
			receiverKey = receiverAction;
			receiverKey = receiverKey
					+ Tool.getMetaDataByKey(context.getApplicationContext(),
							"appkey");
		}
		return receiverKey;
	}

	/**
	 * 获取 发送通知打开状态的 action
	 */
	public static String getActionSendOpenNotification(Context context) {

		// Per-app action, for example "SEND_OPEN_NOTIFICATION.abc" when the appkey metadata is
		// "abc"; it is rebuilt on each call rather than cached.
		return SEND_OPEN_NOTIFICATION + "."
				+ Tool.getMetaDataByKey(context, "appkey");
	}

	/**
	 * 获取 通知下载 action
	 */
	public static String getActionNotificationDownload(Context context) {
		return NOTIFICATION_DOWNLOAD_ACTION + "."
				+ Tool.getMetaDataByKey(context, "appkey");
	}

	/**
	 * 获取 重启 action
	 * 
	 */
	public static String getActionRestart(Context context) {

		return ACTION_RESTART + "."
				+ Tool.getMetaDataByKey(context, "appkey");
	}

	/**
	 * 获取 重连 action
	 */
	public static String getActionReconnect(Context context) {
		// The base name is a literal here rather than a field, so "reconnect.abc" results for
		// appkey "abc".
		return "reconnect" + "." + Tool.getMetaDataByKey(context, "appkey");
	}

	/**
	 * 获取 统计文件上传地址
	 */

	public static String getUPLOAD_COUNT_ADDRESS() {
		// Calls getConnectServer each time, so repeated calls can return the "file" endpoint of
		// different servers.
		return getConnectServer() + "file";
	}

	/**
	 * 获取 统计
	 */
	public static String getActionCountUpload(Context context) {
		return ACTION_COUNT_UPLOAD + "."
				+ Tool.getMetaDataByKey(context, "appkey");
	}

	/**
	 * 获取 GPS
	 */
	public static String getActionGpsUpload(Context context) {
		return ACTION_GPS_UPDATE + "."
				+ Tool.getMetaDataByKey(context, "appkey");
	}

	/**
	 * 获取 LBS
	 */
	public static String getActionLbsPush(Context context) {
		return ACTION_LBS_PUSH + "." + Tool.getMetaDataByKey(context, "appkey");
	}

	/**
	 * 获取 LbsUpload
	 */
	public static String getActionLbsPushUpload(Context context) {
		return ACTION_LBS_PUSH_UPLOAD + "."
				+ Tool.getMetaDataByKey(context, "appkey");
	}

	/**
	 * 获取 LbsState
	 */
	public static String getActionLbsPushState(Context context) {
		return ACTION_LBS_PUSH_STATE + "."
				+ Tool.getMetaDataByKey(context, "appkey");
	}

	/**
	 * 获取 富媒体下载 action
	 */
	public static String getActionRichDownload(Context context) {
		return RICH_DOWNLOAD_ACTION + "."
				+ Tool.getMetaDataByKey(context, "appkey");
	}

	/**
	 * 获取 下载完成 action
	 */
	public static String getActionRichDownloadComplete(Context context) {
		return RICH_DOWNLOAD_COMPLETE_ACTION + "."
				+ Tool.getMetaDataByKey(context, "appkey");
	}

	/**
	 * 获取 Hutui 统计 action
	 */
	public static String getActionHutuiCount(Context context) {
		return COUNT_HUTUI_ACTION + "."
				+ Tool.getMetaDataByKey(context, "appkey");
	}

	/**
	 * 获取 通知打开 action
	 */
	public static String getActionNotificationOpened(Context context) {
		// No dot is added here because ACTION_NOTIFICATION_OPENED already ends with one.
		return ACTION_NOTIFICATION_OPENED
				+ Tool.getMetaDataByKey(context, "appkey");
	}

	/**
	 * 获取 带设备ID的统计上传地址
	 * 
	 * @param did
	 *            当前的设备ID
	 */
	public static String getUploadCountAddress(String did) {
		// Appends the device ID as a raw query value, for example a chosen server followed by
		// "file?did=123" for did "123"; each call may pick a different server.
		return getUPLOAD_COUNT_ADDRESS() + "?did=" + did;
	}

}
