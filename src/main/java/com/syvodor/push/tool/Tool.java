package com.syvodor.push.tool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;

import com.syvodor.push.bean.SendBroastBean;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public final class Tool {

	/**
	 * 应用 meta-data 的值，没有时为 ""
	 */
	public static String getMetaDataByKey(Context context, String key) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			Object value = metaData == null ? null : metaData.get(key);
			return value == null ? "" : value.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 网络是否连接
	 */
	public static boolean NetworkDetector(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void sendBroast(SendBroastBean bean) {
		Intent intent = new Intent(bean.getAction());
		intent.putExtras(bean.getBundle());
		bean.getContext().sendBroadcast(intent);
	}

	/**
	 * 设备唯一标识：ANDROID_ID，没有时为保存的 UUID
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (id == null || id.length() == 0) {
			id = AppUtil.getPreference(context, Consts.CLIENT_DEVICE_ID);
			if (id.length() == 0) {
				id = UUID.randomUUID().toString();
				AppUtil.savePreference(context, Consts.CLIENT_DEVICE_ID, id);
			}
		}
		return id;
	}

	/**
	 * POST，返回是否 2xx (不可在主线程调用)
	 */
	public static boolean httpPost(String url, String contentType, String body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", contentType);
			OutputStream os = conn.getOutputStream();
			os.write(body.getBytes("UTF-8"));
			os.close();
			int code = conn.getResponseCode();
			conn.disconnect();
			return code / 100 == 2;
		} catch (Exception e) {
			Logger.warn("Log", "Tool----POST失败----->" + url + " " + e);
			return false;
		}
	}
}
