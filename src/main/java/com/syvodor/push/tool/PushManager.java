package com.syvodor.push.tool;

import android.content.Context;

import java.net.URLEncoder;

public final class PushManager {
	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	/**
	 * 后台线程上传经纬度 (表单 did,lng,lat,type)
	 */
	public void UploadGpsMessage(Context context, final String lng, final String lat, final String type) {
		final String did = Tool.getDeviceId(context);
		new Thread() {
			public void run() {
				try {
					String body = "did=" + URLEncoder.encode(did, "UTF-8") + "&lng=" + URLEncoder.encode(lng, "UTF-8")
							+ "&lat=" + URLEncoder.encode(lat, "UTF-8") + "&type=" + URLEncoder.encode(type, "UTF-8");
					boolean ok = Tool.httpPost(Consts.UPLOAD_JINGWEIDU_ADDRESS, "application/x-www-form-urlencoded", body);
					Logger.debug("Log", "PushManager----上传经纬度----->" + ok);
				} catch (Exception e) {
				}
			}
		}.start();
	}
}
