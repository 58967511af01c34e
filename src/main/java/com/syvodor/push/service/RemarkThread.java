/*
 * Reads the count stored under key and writes it to remark.temp through RemarkWriter only if it
 * parses as a positive integer. Unparseable text is caught and skipped.
 */
package com.syvodor.push.service;

import com.syvodor.push.tool.CountStore;
import com.syvodor.push.tool.RemarkWriter;

final class RemarkThread extends Thread {
	final PushService pushService;
	private final String key;

	RemarkThread(PushService service, String key) {
		pushService = service;
		this.key = key;
	}

	public final void run() {
		String str = new CountStore().read(this.key);
		try {
			if (Integer.parseInt(str) > 0) {
				RemarkWriter remarkWriter = new RemarkWriter(pushService,
						"remark.temp", false);
				remarkWriter.write(str);
			}
		} catch (Exception e) {
		}
	}
}
