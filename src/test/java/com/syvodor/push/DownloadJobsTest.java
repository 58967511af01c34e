package com.syvodor.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.GalmeLio.Legions.listeners.R;
import com.syvodor.push.providers.DownloadController;
import com.syvodor.push.providers.DownloadRequest;
import com.syvodor.push.service.PushService;
import com.syvodor.push.tool.Consts;
import com.syvodor.push.tool.Tool;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The three download jobs, each from a message pushed through the web stand-in (stubs/web.py on port 80, stubs/hosts). */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
	private static final String SERVER = "http://dev1.server.example/push/";
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<PushService> controller;
	private String did;

	@Before
	public void startPush() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		controller = Robolectric.buildService(PushService.class).create().startCommand(0, 1);
		did = Tool.getDeviceId(app);
		await(() -> http("GET", SERVER + "devices", null).contains("\"" + did + "\"") ? did : null, "device never connected");
	}

	@After
	public void stopPush() {
		controller.destroy();
	}

	@Test
	public void richMediaPopupDownloadsAndPlays() throws Exception {
		byte[] song = put("http://dl1.files.example/rich/song.mp3", 40000);
		String o = "{'title':'Song','url':'http://dl1.files.example/rich/song.mp3','mediaType':'2','fileSize':'39','fileName':";
		push(Consts.RICH_ACTION_SELECT_TYPE, o.replace("'39'", "'?'") + "'song.mp3'}");   // a size that is no number: no popup
		push(Consts.RICH_ACTION_SELECT_TYPE, o + "'../../evil.mp3'}");
		await("确定下载").performClick();   // leaves ZYDownLoad/cache/rich/: refused, popup closed
		assertNull(find("确定下载"));
		push(Consts.RICH_ACTION_SELECT_TYPE, o + "'song.mp3'}");
		await("取消下载").performClick();
		assertNull(find("确定下载"));
		push(Consts.RICH_ACTION_SELECT_TYPE, o + "'song.mp3'}");
		assertNotNull(await("音频"));
		assertNotNull(find("文件名字：song"));
		assertNotNull(find("文件大小：" + Formatter.formatFileSize(app, 39 * 1024)));
		await("确定下载").performClick();
		Intent play = awaitActivity();
		assertEquals("audio/*", play.getType());
		assertArrayEquals(song, Files.readAllBytes(new File(play.getData().getPath()).toPath()));
		assertTrue(play.getData().getPath().endsWith("/ZYDownLoad/cache/rich/song.mp3"));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "ZYDownLoad/evil.mp3").exists());
	}

	@Test
	public void apkDownloadWindowDownloadsAndOffersInstall() throws Exception {
		byte[] apk = put("http://apps.example/game.apk", 60000);
		push(Consts.NOTIFICATION_TYPE_DOWNLOAD, "{'title':'New game','message':'Download it?','confirmText':'OK',"
				+ "'cancelText':'Later','fileName':'game','downloadUrl':'http://apps.example/game.apk'}");
		await("Download it?");
		await("OK").performClick();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		boolean[] progressShown = {false};
		Notification done = await(() -> {
			Notification progress = shadowOf(nm).getNotification(17);
			progressShown[0] |= progress != null && progress.contentView.getLayoutId() == R.layout.push_download;
			return shadowOf(nm).getNotification(18);
		}, "no install notification");
		assertTrue(progressShown[0]);
		assertNull(shadowOf(nm).getNotification(17));
		Intent tap = shadowOf(done.contentIntent).getSavedIntent();
		controller.withIntent(tap).startCommand(0, 2);   // the tap starts PushService with ACTION_ONSTALL
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));

		// a second download's notification installs its own file
		byte[] apk2 = put("http://apps.example/game2.apk", 30000);
		push(Consts.NOTIFICATION_TYPE_DOWNLOAD, "{'title':'Game two','message':'And this?','confirmText':'OK',"
				+ "'cancelText':'Later','fileName':'game2','downloadUrl':'http://apps.example/game2.apk'}");
		await("And this?");
		await("OK").performClick();
		Notification done2 = await(() -> shadowOf(nm).getNotification(18) == done ? null : shadowOf(nm).getNotification(18),
				"no second install notification");
		controller.withIntent(shadowOf(done2.contentIntent).getSavedIntent()).startCommand(0, 3);
		assertArrayEquals(apk2, Files.readAllBytes(new File(shadowOf(app).getNextStartedActivity().getData().getPath()).toPath()));

		// a download that fails is reported
		push(Consts.NOTIFICATION_TYPE_DOWNLOAD, "{'title':'Gone','message':'Missing?','confirmText':'OK',"
				+ "'cancelText':'Later','fileName':'gone','downloadUrl':'http://apps.example/gone.apk'}");
		await("Missing?");
		await("OK").performClick();
		await(() -> ShadowToast.showedToast("[Gone]下载失败") ? true : null, "failure not reported");
	}

	@Test
	public void crossPromotionOverlayDownloadsPausesResumesInstallsAndCloses() throws Exception {
		byte[] apk = put("http://apps.example/big.apk", 400000);
		push(Consts.NOTIFICATION_TYPE_HUTUI, "{'mode':1,'title':'Apps','apps':[{'title':'Big','subtitle':'a big one',"
				+ "'url':'http://apps.example/big.apk'},{'title':'Gone','url':'http://apps.example/missing.apk'}]}");
		ListView list = (ListView) ((ViewGroup) await("Apps").getRootView()).getChildAt(1);
		DownloadController downloads = new DownloadController(app.getContentResolver(), app.getPackageName());
		String big = new File(Environment.getExternalStorageDirectory(), "ZYDownLoad/Big.apk").getPath();
		String gone = new File(Environment.getExternalStorageDirectory(), "ZYDownLoad/Gone.apk").getPath();

		awaitButton(list, 1, "下载").performClick();   // 404: failed, then removed
		assertNotNull(downloads.query(gone));
		await(() -> downloads.query(gone) == null ? gone : null, "failed download not removed");

		// hold the download thread at its first progress until the test has paused it
		CountDownLatch paused = new CountDownLatch(1);
		AtomicBoolean held = new AtomicBoolean();
		app.getContentResolver().registerContentObserver(Uri.parse("content://" + Consts.DOWN_AUTHORITY
				+ app.getPackageName()), true, new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange) {
				DownloadRequest r = downloads.query(big);
				try {
					if (Looper.myLooper() == null && r != null && r.status == 2 && r.downloadedBytes > 0
							&& held.compareAndSet(false, true))
						paused.await(20, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
			}
		});
		awaitButton(list, 0, "下载").performClick();
		awaitButton(list, 0, "暂停").performClick();
		paused.countDown();
		TextView resume = awaitButton(list, 0, "继续");
		long part = new File(big).length();
		assertTrue(part > 0 && part < apk.length);
		resume.performClick();
		Intent install = awaitActivity();   // the "show" broadcast installs the finished apk
		assertEquals(big, install.getData().getPath());
		assertArrayEquals(apk, Files.readAllBytes(new File(big).toPath()));
		assertNull(find("Apps"));   // the overlay steps aside for the installer
		ActivityManager.RunningTaskInfo installer = new ActivityManager.RunningTaskInfo();
		installer.topActivity = new ComponentName("com.android.packageinstaller", "Installer");
		shadowOf(app.getSystemService(ActivityManager.class)).setTasks(List.of(installer));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));   // a check while the installer is on top
		assertNull(find("Apps"));
		awaitButton(list, 0, "安装").performClick();   // installs again and says "disShow"
		awaitActivity();
		shadowOf(app.getSystemService(ActivityManager.class)).setTasks(List.of());
		await("关闭").performClick();   // the installer gone: the next check shows the overlay again
		idle();
		assertTrue(windows().isEmpty());
		long checks = shadowOf(app).getBroadcastIntents().stream().filter(i -> "aaab".equals(i.getAction())).count();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("checks go on after closing", checks, shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "aaab".equals(i.getAction())).count());
	}

	@Test
	public void cardOverlayDownloadsOverHttpsAndInstallsOnce() throws Exception {
		byte[] apk = put("https://apps.example/UploadFiles/Soft/apk/201311151142432578.apk", 50000);
		push(Consts.NOTIFICATION_TYPE_HUTUI, "{'mode':3,'apps':[{'title':'Card','url':'https://apps.example/card.apk'}]}");
		await("下载").performClick();
		String card = new File(Environment.getExternalStorageDirectory(), "ZYDownLoad/Card.apk").getPath();
		assertEquals(card, awaitActivity().getData().getPath());
		assertArrayEquals(apk, Files.readAllBytes(new File(card).toPath()));
		// a "show" while the card's download has an id (here: paused) opens one installer, not two
		new DownloadController(app.getContentResolver(), app.getPackageName()).query(card).status = 4;
		app.getContentResolver().notifyChange(Uri.parse("content://" + Consts.DOWN_AUTHORITY + app.getPackageName()), null);
		idle();
		app.sendBroadcast(new Intent("show").putExtra("apkPath", card));
		assertEquals(card, awaitActivity().getData().getPath());
		idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	private void push(int category, String o) throws Exception {
		http("POST", SERVER + "push?did=" + did, ("<m><c>MESSAGE_KEY_NOTIFICATION</c><o>" + o.replace('\'', '"')
				+ "</o><k>" + category + "</k></m>").getBytes("UTF-8"));
	}

	// stores a file of random bytes on the web stand-in's file host
	private static byte[] put(String url, int size) throws Exception {
		byte[] data = new byte[size];
		new Random(size).nextBytes(data);
		http("PUT", url, data);
		return data;
	}

	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		Thread.sleep(20);
	}

	private static List<View> windows() {
		return ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication()
				.getSystemService(WindowManager.class))).getViews();
	}

	// a shown view (in any window) whose text is text, else null
	private static TextView find(String text) {
		for (View root : windows()) {
			TextView found = find(root, text);
			if (found != null) return found;
		}
		return null;
	}

	private static TextView find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	interface Probe<T> {
		T get() throws Exception;
	}

	// idles the main looper until probe answers non-null (20 s at most)
	private static <T> T await(Probe<T> probe, String failure) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		for (T v; ; idle()) {
			if ((v = probe.get()) != null) return v;
			assertTrue(failure, System.currentTimeMillis() < end);
		}
	}

	private static TextView await(String text) throws Exception {
		return await(() -> find(text), "never shown: " + text);
	}

	private static TextView awaitButton(ListView list, int row, String text) throws Exception {
		return await(() -> list.getChildAt(row) == null ? null : find(list.getChildAt(row), text),
				"row " + row + " never shows " + text);
	}

	private Intent awaitActivity() throws Exception {
		return await(() -> shadowOf(app).getNextStartedActivity(), "nothing opened");
	}

	private static String http(String method, String url, byte[] body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		if (body != null) {
			conn.setDoOutput(true);
			conn.getOutputStream().write(body);
		}
		assertEquals(2, conn.getResponseCode() / 100);
		return new String(conn.getInputStream().readAllBytes(), "UTF-8");
	}
}
