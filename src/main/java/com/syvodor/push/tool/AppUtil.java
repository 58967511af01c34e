package com.syvodor.push.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;

import com.syvodor.push.bean.NotificationBean;

import java.io.File;

public final class AppUtil {
	private static final String PREFS_NAME = "push_prefs";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	// 缓存富媒体通知
	public static void cacheNotification(Context context, NotificationBean bean) {
		Consts.rich_bean = bean;
	}

	/**
	 * 已安装应用的 appkey (meta-data)，没有时为 null
	 */
	public static String findPackage(Context context, String packageName) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(
					packageName, PackageManager.GET_META_DATA).metaData;
			Object value = metaData == null ? null : metaData.get("appkey");
			return value == null ? null : value.toString();
		} catch (Exception e) {
			return null;
		}
	}

	public static String formatFileSize(Context context, long size) {
		return Formatter.formatFileSize(context, size);
	}

	// 外部存储下的目录 (不存在时创建)
	public static File getExternalDir(String dir) {
		File file = new File(Environment.getExternalStorageDirectory(), dir);
		file.mkdirs();
		return file;
	}

	public static String getPreference(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void savePreference(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * 保存一个值；key 为 null 时记录服务启动时间 (Consts.PUSH_START_TIME)，value 为 null 时为当前时间
	 */
	public static void putValues(Context context, String key, String value) {
		savePreference(context, key == null ? Consts.PUSH_START_TIME : key,
				value == null ? String.valueOf(System.currentTimeMillis()) : value);
	}

	/**
	 * 重连前清除连接状态；key 为 null 时记录重连时间 (Consts.UPADTE_RECONNECT_TIME_NAME)
	 */
	public static void resetState(Context context, String key, String value) {
		Consts.IS_LOGIN_SUCCESS = false;
		Consts.IS_LOGINFAIL_OR_CONNECTFAIL = false;
		putValues(context, key == null ? Consts.UPADTE_RECONNECT_TIME_NAME : key, value);
	}

	/**
	 * 反射取资源 id (如 "<包名>.R$layout")，没有时为 0
	 */
	public static int getResourceId(String className, String field) {
		try {
			return Class.forName(className).getField(field).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}
}
