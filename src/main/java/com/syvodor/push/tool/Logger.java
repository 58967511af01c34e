package com.syvodor.push.tool;

import android.util.Log;

public final class Logger {

	public static void debug(String tag, String msg) {
		if (Consts.IS_SHOW_LOG) Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		if (Consts.IS_SHOW_LOG) Log.i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		if (Consts.IS_SHOW_LOG) Log.w(tag, msg);
	}

	public static void error(String tag, String msg) {
		if (Consts.IS_SHOW_LOG) Log.e(tag, msg);
	}

	// 同时写入日志文件
	public static void log(String tag, String msg) {
		if (Consts.IS_SHOW_LOG) {
			Log.i(tag, msg);
			FileLogger.writeLog(tag + " " + msg);
		}
	}
}
