package com.GalmeLio.Legions.listeners;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.syvodor.push.service.PushService;

import java.time.Duration;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start on its Android host: gives the device an Android id when the host has none,
 * launches MainActivity as Android would, creates each service
 * the app asks to start, keeps the main looper and its clock turning for a few seconds and prints what the app
 * logged. Unity's side may call in through -Dunity=what:obj,… (GameMessageHandler's messages).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		// a device always has an Android id; the bare host has none
		if (Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
			Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(new Random().nextLong()));
		}
		Robolectric.buildActivity(MainActivity.class).setup();
		for (String call : System.getProperty("unity", "").split(",")) {
			if (call.contains(":")) {
				String[] part = call.split(":", 2);
				MainActivity.sendGameMessage(Integer.parseInt(part[0]), part[1]);
			}
		}
		int id = 0;
		for (long end = System.currentTimeMillis() + Long.getLong("seconds", 5) * 1000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));   // the looper's clock keeps up, so delayed work runs
			for (Intent service; (service = shadowOf(app).getNextStartedService()) != null;) {
				Robolectric.buildService(PushService.class, service).create().startCommand(0, ++id);
			}
			Thread.sleep(50);
		}
	}
}
