/*
 * Waits 8 seconds on its own thread, then calls reconnect(false) without closing the connection
 * first if no CH response was marked. ready is set true at the end on every path.
 */
package com.syvodor.push.tool;

final class ChResponseCheckTask implements Runnable {
	
	final ChResponseCheck owner;
	
	ChResponseCheckTask(ChResponseCheck ch) {
		owner=ch;
	}
	public final void run() {
		Logger.debug("Log", "CH----8秒后执行的线程开始 执行");
		try {
			Thread.sleep(8*1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
			ChResponseCheck.ready = true;
		}
		if (!ChResponseCheck.gotResponse) {
			Logger.debug("Log", "ConnectOtherCheck-------------41------没有收到CH---->");
			owner.service.reconnect(false);
		}else{
			Logger.debug("Log", "ConnectOtherCheck-------------41------收到CH---->");
		}
		ChResponseCheck.ready = true;
	}
}
