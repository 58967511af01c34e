package com.syvodor.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.syvodor.push.bean.PackageNanmeBean;
import com.syvodor.push.receiver.CheckConnectRecevier;
import com.syvodor.push.receiver.PackageActionsReceiver;
import com.syvodor.push.service.PushService;
import com.syvodor.push.tool.BhResponseCheck;
import com.syvodor.push.tool.ChResponseCheck;
import com.syvodor.push.tool.Consts;
import com.syvodor.push.tool.PushCore;
import com.syvodor.push.tool.Tool;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/** Keep-alive, alias and tags, and device events through PushService against the web stand-in (stubs/web.py on port 80). Names order the runs:
 *  a SetTagsTimeoutTask left sleeping by the last test must not report into the timeout test. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class KeepAliveTest {
	private static final String SERVER = "http://dev1.server.example/push/";
	private static final String LOGIN = Consts.MESSAGE_KEY_LOGIN, STATE = Consts.MESSAGE_KEY_PUSHSTATECHANGED;
	private Application app;
	private String did;
	private ServiceController<PushService> controller;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		did = Tool.getDeviceId(app);
		Consts.isReAutoConnect = true;
		Consts.IS_SEND_PUSH = false;
		Consts.PNBean = null;
		BhResponseCheck.markReady(true);
		ChResponseCheck.markReady(true);
	}

	@After
	public void tearDown() {
		if (controller != null) controller.destroy();
		Consts.isReAutoConnect = true;
	}

	@Test
	public void bootStartsServiceOnceWhenEnabled() throws Exception {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		waitFor(() -> shadowOf(app).peekNextStartedService() != null, 8000);
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		Consts.isReAutoConnect = false;
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) idle();
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void checksStayReadyWithoutNetwork() {
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		PushService.pushCore = new PushCore(app);
		new BhResponseCheck().startCheck();
		new ChResponseCheck().startCheck();
		assertTrue(BhResponseCheck.isReady() && ChResponseCheck.isReady());
	}

	@Test
	public void deviceEventsRebindAndReconnect() throws Exception {
		Consts.isReAutoConnect = false; // a lost connection stays lost until an event reconnects it
		start();
		Consts.PNBean = new PackageNanmeBean();
		Consts.PNBean.getPackageMap().put("com.example.other", "legions");
		Intent[] events = { new Intent(Intent.ACTION_PACKAGE_FULLY_REMOVED, Uri.parse("package:com.example.other")),
				new Intent(Consts.MAIN_RECEIVER_SERVICE_INFO).putExtra("value", Consts.EXIT_FLAG).putExtra("packageName", app.getPackageName()) };
		for (int i = 0; i < events.length; i++) {
			final int n = i + 1;
			PushService.pushCore.closeConnection();
			waitFor(() -> told(STATE, 2) == n && !devices().contains(did), 10000);
			if (i == 0) new PackageActionsReceiver().onReceive(app, events[i]); // Robolectric drops the manifest's <data>
			else app.sendBroadcast(events[i]);
			waitFor(() -> told(LOGIN, 1) == n + 1 && devices().contains(did), 10000);
		}
		assertFalse(Consts.PNBean.getPackageMap().containsKey("com.example.other"));
		Consts.isReAutoConnect = true; // the assistant's signal renews a live connection
		app.sendBroadcast(new Intent(Consts.ASSISTANT_RECEIVER_SERVICE_INFO).putExtra("value", Consts.REMOVE_FLAG));
		waitFor(() -> told(STATE, 2) == 3 && told(LOGIN, 1) == 4, 10000);
	}

	@Test
	public void keepAliveChecksTheConnection() throws Exception {
		Consts.isReAutoConnect = false;
		start();
		assertEquals(1, told(Consts.MESSAGE_KEY_CONNECT, 1));
		assertEquals(1, told(STATE, 1));
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		waitFor(() -> alarms.peekNextScheduledAlarm() != null, 5000);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(120000, alarm.interval);
		assertEquals(CheckConnectRecevier.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		alarms.fireAlarm(alarm); // live connection: a BH check
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // a CH check
		waitFor(() -> !BhResponseCheck.isReady() && !ChResponseCheck.isReady(), 5000);
		waitFor(() -> BhResponseCheck.isReady() && ChResponseCheck.isReady(), 20000);
		assertEquals(0, told(STATE, 2)); // both answered: the connection stays
		assertEquals(PushCore.STATE_CONNECTED, PushService.pushCore.getState());
		PushService.pushCore.closeConnection(); // a dead connection: the next alarm reconnects it
		waitFor(() -> told(STATE, 2) == 1 && !devices().contains(did), 10000);
		alarm.operation.send();
		waitFor(() -> told(LOGIN, 1) == 2 && devices().contains(did), 10000);
	}

	@Test
	public void loginCountIsWritten() throws Exception {
		start();
		File remark = new File(app.getFilesDir(), "remark.temp");
		waitFor(() -> "1".equals(read(remark)), 5000);
		PushService.instance.reconnect(true);
		waitFor(() -> "2".equals(read(remark)), 10000);
	}

	@Test
	public void lostConnectionLeavesChecksAndTagsUnanswered() throws Exception {
		Consts.isReAutoConnect = false;
		start();
		PushCore service = PushService.pushCore, bh = new PushCore(app), ch = new PushCore(app);
		service.closeConnection();
		waitFor(() -> told(STATE, 2) == 1 && !devices().contains(did), 10000);
		PushService.pushCore = bh; // idle cores whose answers never come: each check closes its own
		new BhResponseCheck().startCheck();
		PushService.pushCore = ch;
		new ChResponseCheck().startCheck();
		PushService.pushCore = service;
		app.sendBroadcast(new Intent(Consts.MAIN_RECEIVER_SERVICE_INFO).putExtra("value", Consts.SET_TAGS).putExtra("tags", "t1"));
		long start = System.currentTimeMillis();
		waitFor(() -> ch.getState() == PushCore.STATE_CLOSED, 12000);
		long chTime = System.currentTimeMillis() - start;
		assertTrue("CH timeout " + chTime, chTime > 7500 && chTime < 10000);
		assertTrue(ChResponseCheck.isReady() && !BhResponseCheck.isReady() && bh.getState() == PushCore.STATE_IDLE);
		assertEquals(0, told(Consts.MESSAGE_KEY_SETTAGS, 0));
		waitFor(() -> bh.getState() == PushCore.STATE_CLOSED && told(Consts.MESSAGE_KEY_SETTAGS, 0) == 1, 10000);
		assertTrue(System.currentTimeMillis() - start > 14500 && BhResponseCheck.isReady());
	}

	@Test
	public void tagsAndAliasReachTheStandIn() throws Exception {
		start();
		app.sendBroadcast(new Intent(Consts.MAIN_RECEIVER_SERVICE_INFO).putExtra("value", Consts.SETALIAS_FLAG).putExtra("alias", "hero"));
		app.sendBroadcast(new Intent(Consts.MAIN_RECEIVER_SERVICE_INFO).putExtra("value", Consts.SET_TAGS).putExtra("tags", "red,blue"));
		waitFor(() -> told(Consts.MESSAGE_KEY_SETALIAS, 1) == 1 && told(Consts.MESSAGE_KEY_SETTAGS, 1) == 1, 10000);
		assertEquals("1", push("alias=hero"));
		assertEquals("1", push("tag=blue"));
		app.sendBroadcast(new Intent(Consts.MAIN_RECEIVER_SERVICE_INFO).putExtra("value", Consts.REMOVE_TAGS).putExtra("tags", "blue"));
		waitFor(() -> told(Consts.MESSAGE_KEY_SETTAGS, 1) == 2, 10000);
		assertEquals("0", push("tag=blue"));
		assertEquals("1", push("tag=red"));
	}

	private void start() throws Exception {
		controller = Robolectric.buildService(PushService.class).create().startCommand(0, 1);
		waitFor(() -> told(STATE, 1) == 1 && devices().contains(did), 20000);
	}

	/** How many times the game was told key with this int value. */
	private int told(String key, int value) {
		int n = 0;
		for (Intent intent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) { // background threads add to it
			Bundle extras = intent.getExtras();
			if ("RECEIVER_MESSAGE_ACTION".equals(intent.getAction()) && extras != null && key.equals(extras.getString("key"))
					&& extras.get("value") instanceof Integer && extras.getInt("value") == value) n++;
		}
		return n;
	}

	private static void waitFor(BooleanSupplier done, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
		}
	}

	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(100);
	}

	private static String read(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private String devices() {
		return http("GET", SERVER + "devices", null);
	}

	/** Operator's push to this device filtered by alias or tag: how many streams took it. */
	private String push(String filter) {
		return http("POST", SERVER + "push?did=" + did + "&" + filter, "<m><c>MESSAGE_KEY_CUSTOM</c><o>x</o></m>");
	}

	private static String http(String method, String url, String body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			if (body != null) {
				conn.setDoOutput(true);
				conn.getOutputStream().write(body.getBytes("UTF-8"));
			}
			try (InputStream in = conn.getInputStream()) {
				return new String(in.readAllBytes(), "UTF-8");
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
