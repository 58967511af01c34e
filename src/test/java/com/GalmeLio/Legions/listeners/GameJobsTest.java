package com.GalmeLio.Legions.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.syvodor.push.service.PushService;
import com.syvodor.push.tool.Consts;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The game's jobs, from MainActivity's start as Unity drives them. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
	MainActivity activity;

	@Before
	public void start() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
				"android.permission.ACCESS_COARSE_LOCATION");
		android.provider.Settings.Secure.putString(app.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
		MainActivity.SaveName = "";
		MainActivity.ADSisShow = false;
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(done.getAsBoolean());
	}

	static boolean unityTold(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	Dialog enterName(String name) {
		MainActivity.sendGameMessage(8, null);
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit)).setText(name);
		dialog.findViewById(R.id.inputok).performClick();
		return dialog;
	}

	@Test
	public void startJoinsAllParts() throws Exception {
		MainActivity.SaveName = "Saved";
		Record.saveToRMS(Record.DB_NAME_GAME, 0);
		MainActivity.SaveName = "";
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Saved", MainActivity.SaveName);
		assertNotNull(MainActivity.IMEIID);
		assertTrue(ShadowLog.getLogsForTag("onBillingInitialized").size() > 0);
		assertTrue(ShadowLog.getLogsForTag("BannerAdListener").size() > 0);
		assertTrue(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent(MainActivity.RECEIVER_MESSAGE_ACTION)));
	}

	@Test
	public void saveIsReadOnlyOnTheDeviceThatWroteIt() {
		MainActivity.SaveName = "Mine";
		assertTrue(Record.saveToRMS(Record.DB_NAME_GAME, 0));
		android.provider.Settings.Secure.putString(activity.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID, "another-device");
		MainActivity.SaveName = "";
		assertFalse(Record.readFromRMS(Record.DB_NAME_GAME, 0));
		assertEquals("", MainActivity.SaveName);
	}

	@Test
	public void titleAndLinkDialogsShowAndClose() {
		MainActivity.showGameDialog(0);
		idle();
		Dialog title = ShadowDialog.getLatestDialog();
		assertTrue(title.isShowing());
		title.findViewById(R.id.titleclose).performClick();
		assertFalse(title.isShowing());
		MainActivity.showGameDialog(1);
		idle();
		Dialog link = ShadowDialog.getLatestDialog();
		assertTrue(link.isShowing());
		MainActivity.myDialog.closeDialog(1);
		assertFalse(link.isShowing());
	}

	@Test
	public void nameEntrySubmitsScoreAndScoreBoardListsRanking() throws Exception {
		MainActivity.GameScore = "4321";
		Dialog input = enterName("Taro");
		assertFalse(input.isShowing());
		assertTrue(unityTold("GameUI.finishInputName(1)"));
		waitFor(() -> unityTold("GameUI.finishUpdate(1)"));
		assertEquals(4321, MainActivity.cachedScore);
		MainActivity.SaveName = "";
		Record.readFromRMS(Record.DB_NAME_GAME, 0);
		assertEquals("Taro", MainActivity.SaveName);

		MainActivity.sendGameMessage(9, null);
		idle();
		Dialog board = ShadowDialog.getLatestDialog();
		ListView list = (ListView) board.findViewById(R.id.list);
		boolean listed = false;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			listed |= ((TextView) row.findViewById(R.id.user)).getText().equals("Taro")
					&& ((TextView) row.findViewById(R.id.space)).getText().equals("4321");
		}
		assertTrue(listed);
		board.findViewById(R.id.scoreclose).performClick();
		assertTrue(unityTold("GameGUI.CloseGameScore(code)"));

		enterName("Taro");
		idle();
		assertEquals(activity.getString(R.string.doubleDateToast), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nameEntryErrors() throws Exception {
		Dialog input = enterName("");
		assertTrue(input.isShowing());
		assertEquals(activity.getString(R.string.input_tip), ShadowToast.getTextOfLatestToast());
		input.findViewById(R.id.inputcancel).performClick();
		assertTrue(unityTold("GameUI.finishInputName(0)"));

		String url2 = MainActivity.url2;
		MainActivity.url2 = "http://unreachable.invalid/submit";
		enterName("Hanako");
		waitFor(() -> unityTold("GameUI.finishUpdate(0)"));
		MainActivity.url2 = url2;
		assertEquals(activity.getString(R.string.nonNetToast), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void adsShowAndClose() throws Exception {
		MainActivity.sendGameMessage(0, "1");
		idle();
		assertTrue(MainActivity.ADSisShow);
		assertEquals(PushService.class.getName(),
				shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
		MainActivity.close.performClick();
		assertFalse(MainActivity.ADSisShow);
		MainActivity.sendGameMessage(0, "0");
		MainActivity.sendGameMessage(1, null);
		idle();
		assertFalse(MainActivity.ADSisShow);

		MainActivity.sendGameMessage(2, null);
		idle();
		waitFor(() -> ShadowLog.getLogsForTag("BannerAdListener").stream().anyMatch(l -> l.msg.equals("onAdOpened")));
		ShadowDialog.getLatestDialog().dismiss();
		MainActivity.sendGameMessage(10, null);
		idle();
		assertTrue(ShadowLog.getLogsForTag("showPopupAdDialog").size() > 0);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		popup.dismiss();
		MainActivity.sendGameMessage(11, null);
		idle();
		assertTrue(ShadowDialog.getLatestDialog() != popup && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void purchasesAnswerUnpaidUnlessBought() {
		MainActivity.buyItem(3);
		idle();
		assertEquals("購入失敗", ShadowToast.getTextOfLatestToast());
		assertTrue(unityTold("AdsManager.FailPayProcess(item1)"));
		BillingProcessor.markBought(MainActivity.payCodeOK2);
		MainActivity.buyItem(2);
		idle();
		assertEquals("購入成功", ShadowToast.getTextOfLatestToast());
		assertTrue(unityTold("AdsManager.finishPayProcess(item2)"));
		MainActivity.setPayEnabled(activity, false);
		MainActivity.buyItem(2);
		idle();
		assertTrue(ShadowToast.showedToast("Billing not initialized."));
	}

	@Test
	public void facebookShareCompletes() {
		MainActivity.shareFacebook();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		MyFaceBook share = Robolectric.buildActivity(MyFaceBook.class, intent).setup().get();
		idle();
		assertEquals("Publish Ok", ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());
	}

	@Test
	public void cityFromLocationAndGeocodingCalls() throws Exception {
		Field field = LocationUtils.class.getDeclaredField("geocoder");
		field.setAccessible(true);
		Address address = new Address(Locale.JAPAN);
		address.setLocality("東京都");
		List<Address> found = new ArrayList<Address>();
		found.add(address);
		shadowOf((Geocoder) field.get(null)).setFromLocation(found);
		MainActivity.cityName = "";
		shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(new Location(LocationManager.NETWORK_PROVIDER));
		idle();
		assertEquals("東京", MainActivity.cityName);

		assertEquals("Zhengzhou China", LocationUtils.GetAddr("34.75", "113.63"));
		assertEquals("Tokyo Japan", LocationUtils.getLocation("35.68", "139.69"));
		TelephonyManager phone = activity.getSystemService(TelephonyManager.class);
		shadowOf(phone).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		shadowOf(phone).setNetworkOperator("46000");
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(41003, 4117);
		shadowOf(phone).setCellLocation(cell);
		LocationUtils.SItude itude = new LocationUtils().getLocation(activity);
		assertEquals("34.7466", itude.latitude);
		assertEquals("113.6254", itude.longitude);
		shadowOf(phone).setNetworkOperator("");   // no SIM: nothing to look up
		assertNull(new LocationUtils().getLocation(activity).latitude);
	}

	@Test
	public void pushMessagesReachTheGame() throws Exception {
		Application app = activity.getApplication();
		Intent custom = new Intent(Consts.getACTION_RECEIVER_KEY(app));
		custom.putExtra("key", Consts.MESSAGE_KEY_CUSTOM);
		custom.putExtra("value", "hello");
		app.sendBroadcast(custom);
		idle();
		int forwarded = 0;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if (sent.getAction().startsWith(MainActivity.RECEIVER_MESSAGE_ACTION) && "hello".equals(sent.getStringExtra("value"))) {
				forwarded++;
			}
		}
		assertEquals(2, forwarded);

		app.sendBroadcast(new Intent(Consts.ACTION_NOTIFICATION_OPENED));
		idle();
		assertEquals(TestActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		app.sendBroadcast(new Intent(Consts.ACTION_LBS_PUSH));
		idle();
		waitFor(() -> {
			try (java.util.Scanner points = new java.util.Scanner(new java.net.URL("http://dev1.server.example/push/point").openStream())) {
				return points.useDelimiter("\\A").next().contains("34.752936240280");
			} catch (Exception e) {
				return false;
			}
		});
	}
}
