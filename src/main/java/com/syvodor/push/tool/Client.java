package com.syvodor.push.tool;

public final class Client {

	// 是否自动重连
	public static boolean isEnabled() {
		return Consts.isReAutoConnect;
	}
}
