/*
 * Works like the BH check but for CH: startCheck sends a CH and starts ChResponseCheckTask, which
 * reads the static gotResponse flag set through markResponded. savedTime is a static value kept
 * for callers through setSavedTime and getSavedTime; the check itself never touches it.
 */
package com.syvodor.push.tool;

import com.syvodor.push.service.PushService;

public final class ChResponseCheck {
	
	static boolean gotResponse = false;
	static boolean ready = true;
	private static long savedTime = 0;
	private Runnable checkTask = new ChResponseCheckTask(this);
	PushCore service;
	
	public ChResponseCheck() {
		Logger.debug("Log", "CH----是否收到服务端返回被初始化成 false");
		gotResponse = false;
		ready = false;
		service = PushService.pushCore;
	}
	
	public static void setSavedTime(long time) {
		savedTime = time;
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
	public static long getSavedTime() {
		return savedTime;
	}
	
	public final void startCheck() {
        if (service != null) {
            // Without network nothing is sent and no task starts, so ready is restored at once.
            if(!Tool.NetworkDetector(service.getContext())){ready = true; return;}
            service.sendCh();
            Logger.debug("Log", "CH----开始一个8秒后执行的线程");
            Thread thread = new Thread(this.checkTask);
            thread.start();
        } 
    } 
}
