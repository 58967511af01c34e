package com.GalmeLio.Legions.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.syvodor.push.service.PushService;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's start: a Unity activity that creates and joins the game's Android parts.
 */
public class MainActivity extends Activity {
	public static MainActivity Instance;
	public static MyDialog myDialog;
	public static Handler myhandler;
	public static boolean isUnity = true;
	public static String SaveName = "";
	public static String GameScore = "0";
	public static int cachedScore;
	public static String IMEIID;
	public static String url1;
	public static String url2;
	public static String cityName = "";
	public static boolean ADSisShow = false;
	public static WindowManager wm;
	public static AdView bannerAd;
	public static Button close;
	public static String FacebookLink = "https://play.google.com/store/apps/details?id=com.GalmeLio.Legions.listeners";
	public static String RECEIVER_MESSAGE_ACTION = PushReceiver.RECEIVER_MESSAGE_ACTION;
	// Item names Unity knows, and the store's product ids for them.
	public static String payCode1 = "item1", payCode2 = "item2", payCode3 = "item3", payCode4 = "item4",
			payCode5 = "item5", payCode6 = "item6", payCode7 = "item7";
	public static String payCodeOK1 = "legions_item1", payCodeOK2 = "legions_item2", payCodeOK3 = "legions_item3",
			payCodeOK4 = "legions_item4", payCodeOK5 = "legions_item5", payCodeOK6 = "legions_item6",
			payCodeOK7 = "legions_item7";
	private static boolean payEnabled = false;
	private static InterstitialAd interstitial;

	public PackageInfo info;
	public List<Map<String, Object>> nowmData;
	public List<Map<String, Object>> mData;
	public GameFeatAppController gameFeatController;
	public BillingProcessor billingProcessor;
	public Handler handlerbuy;
	Handler purchaseHandler;
	PushReceiver2 pushReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Instance = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new UnityPlayer(this));
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		url1 = getString(R.string.url1);
		url2 = getString(R.string.url2);
		myDialog = new MyDialog(this);
		myDialog.initDialogList();
		myhandler = new GameMessageHandler(Looper.getMainLooper());
		handlerbuy = new PayResultHandler(this);
		purchaseHandler = new PurchaseHandler(this);
		billingProcessor = new BillingProcessor(this, null, new BillingHandler(this));
		gameFeatController = new GameFeatAppController();

		wm = getWindowManager();
		bannerAd = new AdView(this);
		bannerAd.setAdSize(AdSize.BANNER);
		bannerAd.setAdListener(new BannerAdListener());
		bannerAd.loadAd(new AdRequest.Builder().build());
		close = new Button(this);
		close.setText("×");
		close.setOnClickListener(new AdRemoveClickListener());
		interstitial = new InterstitialAd(this);
		interstitial.setAdListener(new BannerAdListener2());
		interstitial.loadAd(new AdRequest.Builder().build());

		LocationUtils.getCNBylocation(this);
		IMEIID = Record.getAndroidId(this);
		Record.readFromRMS(Record.DB_NAME_GAME, 0);
		pushReceiver = new PushReceiver2();
		registerReceiver(pushReceiver, new IntentFilter(RECEIVER_MESSAGE_ACTION));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(pushReceiver);
		((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(LocationUtils.locationListener);
		billingProcessor.release();
		super.onDestroy();
	}

	// Called by Unity: posts a game message (see GameMessageHandler) to the main thread.
	public static void sendGameMessage(int what, String obj) {
		myhandler.sendMessage(myhandler.obtainMessage(what, obj));
	}

	// Called by Unity: buys item 1..7.
	public static void buyItem(int item) {
		Instance.purchaseHandler.sendEmptyMessage(payEnabled ? item : -1);
	}

	// Called by Unity: shares the game's link on Facebook.
	public static void shareFacebook() {
		Instance.startActivity(new Intent(Instance, MyFaceBook.class));
	}

	// Called by Unity: shows the title (0) or link (1) dialog.
	public static void showGameDialog(final int id) {
		myhandler.post(new Runnable() {
			public void run() {
				myDialog.showDialog(id, null);
			}
		});
	}

	public static String getResString(int id) {
		return Instance.getString(id);
	}

	public static String getErrorReason(int errorCode) {
		switch (errorCode) {
		case 0:
			return "Internal error";
		case 1:
			return "Invalid request";
		case 2:
			return "Network Error";
		case 3:
			return "No fill";
		default:
			return "Unknown error";
		}
	}

	public static void setPayEnabled(MainActivity activity, boolean enabled) {
		payEnabled = enabled;
	}

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	// Shows the banner at the top (0) or the bottom (any other value), with its close button.
	public static void show(int position) {
		if (ADSisShow) {
			return;
		}
		int gravity = position == 0 ? Gravity.TOP : Gravity.BOTTOM;
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.gravity = gravity | Gravity.CENTER_HORIZONTAL;
		wm.addView(bannerAd, params);
		WindowManager.LayoutParams closeParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		closeParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		closeParams.gravity = gravity | Gravity.RIGHT;
		wm.addView(close, closeParams);
		ADSisShow = true;
	}

	public static void Close() {
		new AdRemoveClickListener().onClick(close);
	}

	public static void doFullScreenAdShow() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	public static void registerPush() {
		Instance.startService(new Intent(Instance, PushService.class));
	}

	private static String today() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	// Records the date of the successful submission: one submission a day.
	public static void getScoredate() {
		Instance.getPreferences(MODE_PRIVATE).edit().putString("scoredate", today()).commit();
	}

	public static void ScoreUpdate(String score) {
		GameScore = score;
		if (today().equals(Instance.getPreferences(MODE_PRIVATE).getString("scoredate", ""))) {
			myhandler.sendMessage(myhandler.obtainMessage(6, "true"));
			return;
		}
		new ScoreFetchThread2().start();
	}

	public void getScore() {
		new ScoreFetchThread().start();
	}

	// GET url?imei=…&name=…&score=… and read the JSON rows {id,user,score,rank}.
	public List<Map<String, Object>> getData(String url, String imei, String name, String score) throws Exception {
		URL query = new URL(url + "?imei=" + URLEncoder.encode(imei, "UTF-8") + "&name="
				+ URLEncoder.encode(name, "UTF-8") + "&score=" + URLEncoder.encode(score, "UTF-8"));
		BufferedReader reader = new BufferedReader(new InputStreamReader(query.openStream(), "UTF-8"));
		StringBuilder text = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			text.append(line);
		}
		reader.close();
		JSONArray rows = new JSONArray(text.toString());
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			Map<String, Object> item = new HashMap<String, Object>();
			for (String key : new String[] { "id", "user", "score", "rank" }) {
				item.put(key, row.optString(key));
			}
			list.add(item);
		}
		return list;
	}
}
