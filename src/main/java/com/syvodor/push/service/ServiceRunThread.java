/*
 * Thread whose run hands the stored service to PushService.runServiceLoop.
 */
package com.syvodor.push.service;

final class ServiceRunThread extends Thread {
	final PushService pushService;

	ServiceRunThread(PushService service) {
		pushService = service;
	}

	public final void run() {
		PushService.runServiceLoop(pushService);
	}
}
