/*
 * Runs on its own thread and waits 15 seconds. If no BH response was marked, it closes and
 * reconnects the push connection; if one was, it clears Consts.OPEN_SCREEN_STATE.
 */
package com.syvodor.push.tool;

final class BhResponseCheckTask implements Runnable {
	
	final BhResponseCheck owner;
	
	BhResponseCheckTask(BhResponseCheck check) {
		owner=check;
	}
	
	public final void run() {
		Logger.debug("Log", "8秒后执行的线程开始 执行");
		// 等待15秒
		try {
			Thread.sleep(15*1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
			BhResponseCheck.ready = true;
		}
		if (!BhResponseCheck.gotResponse) {//如果服务端没有发回呼应 则重新启动
			Logger.debug("Log", "ConnectOtherCheck-------------41------没有收到BH---->");
			owner.service.closeConnection();
			owner.service.reconnect(false);
		}else{
			Consts.OPEN_SCREEN_STATE=false;
			Logger.debug("Log", "ConnectOtherCheck-------------41------收到BH---->");
		}
		// Reached on every path, an interrupt included, so isReady turns true again after each
		// check.
		BhResponseCheck.ready = true;
	}
}
