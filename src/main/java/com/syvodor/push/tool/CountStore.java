package com.syvodor.push.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvodor.push.service.PushService;

/**
 * 计数 (如登录次数)，保存在 SharedPreferences
 */
public final class CountStore {
	private final SharedPreferences prefs = PushService.instance
			.getSharedPreferences("push_count", Context.MODE_PRIVATE);

	public String read(String key) {
		return String.valueOf(prefs.getInt(key, 0));
	}

	public void increment(String key) {
		prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).commit();
	}
}
