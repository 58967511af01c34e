package com.syvodor.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.syvodor.push.tool.Consts;
import com.syvodor.push.tool.Tool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Needs the web stand-in (stubs/web.py) on port 80 and -Djdk.net.hosts.file=stubs/hosts. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
	private static final String SERVER = "http://dev1.server.example/push/";

	@Test
	public void pushedMessagesReachTheGame() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<PushService> controller = Robolectric.buildService(PushService.class).create().startCommand(0, 1);
		try {
			String did = Tool.getDeviceId(app);
			long end = System.currentTimeMillis() + 20000;
			while (!http("GET", SERVER + "devices", null).contains("\"" + did + "\"")) {
				assertTrue("device never connected", System.currentTimeMillis() < end);
				idle();
			}
			http("POST", SERVER + "push?did=" + did, "<m><c>MESSAGE_KEY_CUSTOM</c><o>hello game</o></m>");
			http("POST", SERVER + "push?did=" + did, "<m><c>MESSAGE_KEY_NOTIFICATION</c><o>Body</o><f>Title</f><k>1</k></m>");
			http("POST", SERVER + "push?did=" + did, "<m><c>MESSAGE_BACK_FLAG</c><o>m-42</o></m>");
			http("POST", SERVER + "push?did=" + did, "<m><c>ACTION_RECEIVER_VERSION</c><o>10001</o></m>");

			Bundle custom = null, note = null, back = null, version = null, device = null;
			end = System.currentTimeMillis() + 20000;
			while (custom == null || note == null || back == null || version == null || device == null) {
				assertTrue("messages never reached the game", System.currentTimeMillis() < end);
				idle();
				for (Intent intent : shadowOf(app).getBroadcastIntents()) {
					Bundle extras = intent.getExtras();
					if (extras == null) continue;
					String key = extras.getString("key");
					// the device id is only logged by the game's PushReceiver: read it as the service says it
					if (Consts.CLIENT_DEVICE_ID.equals(key) && Consts.getACTION_RECEIVER_KEY(app).equals(intent.getAction())) device = extras;
					if (!"RECEIVER_MESSAGE_ACTION".equals(intent.getAction())) continue;
					if ("MESSAGE_KEY_CUSTOM".equals(key)) custom = extras;
					if ("MESSAGE_BACK_FLAG".equals(key)) back = extras;
					if ("ACTION_RECEIVER_VERSION".equals(key)) version = extras;
					if (extras.containsKey(Consts.NOTIFICATION_TITLE)) note = extras;
				}
			}
			assertEquals(did, device.getString("value"));
			assertEquals("hello game", custom.getString("value"));
			assertEquals("m-42", back.getString("value"));
			assertEquals(10001, version.getInt("value"));
			assertEquals("Title", note.getString(Consts.NOTIFICATION_TITLE));
			assertEquals("Body", note.getString(Consts.NOTIFICATION_CONTENT));

			NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			List<Notification> posted = shadowOf(manager).getAllNotifications();
			assertEquals(1, posted.size());
			assertEquals("Title", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertEquals("Body", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		} finally {
			controller.destroy();
		}
	}

	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(100);
	}

	private static String http(String method, String url, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		if (body != null) {
			conn.setDoOutput(true);
			OutputStream os = conn.getOutputStream();
			os.write(body.getBytes("UTF-8"));
			os.close();
		}
		assertEquals(200, conn.getResponseCode());
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		in.close();
		return out.toString("UTF-8");
	}
}
