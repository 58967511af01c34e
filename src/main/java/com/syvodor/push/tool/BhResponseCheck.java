/*
 * Sends a BH to the server and starts BhResponseCheckTask on a new thread, which later checks
 * whether markResponded was called. The static gotResponse and ready flags are shared with that
 * task, and constructing a check clears both.
 */
package com.syvodor.push.tool;

import com.syvodor.push.service.PushService;

/**
 * 
 * 检测服务端对BH的响应
 */
public final class BhResponseCheck {

	// 是否收到服务端的BH响应
	static boolean gotResponse = false;
	static boolean ready = true;
	private Runnable checkTask = new BhResponseCheckTask(this);
	PushCore service;

	public BhResponseCheck() {
		Logger.debug("Log", "是否收到服务端返回被初始化成 false");
		gotResponse = false;
		ready = false;
		service = PushService.pushCore;
	}
	
	public static void markReady(boolean i) {
		ready = true;
	}
	
	public static void markResponded() {
		gotResponse = true;
	}
	
	public static boolean isReady() {
		return ready;
	}

	/**
	 * 开始检查：发送BH并启动线程等待服务端的返回
	 */
	public final void startCheck() {
		if (service != null) {
			if (!Tool.NetworkDetector(service.getContext())) {
				// With no network, no BH is sent and no task is started, so ready is restored
				// here.
				ready = true;
				return;
			}
			service.sendBh();
			Logger.debug("Log", "开始一个8秒后执行的线程");
			Thread thread = new Thread(this.checkTask);
			thread.start();
		}
	}
}
