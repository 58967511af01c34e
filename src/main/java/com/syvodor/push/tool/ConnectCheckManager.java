/*
 * Arms a repeating wakeup alarm that broadcasts to CheckConnectRecevier every interval
 * milliseconds, registers NetworkReceiver for connectivity changes, and stop cancels them. All
 * state is static, and alarmManager doubles as the started marker, so start does nothing until
 * stop has cleared it.
 */
package com.syvodor.push.tool;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.syvodor.push.receiver.CheckConnectRecevier;
import com.syvodor.push.receiver.NetworkReceiver;
import com.syvodor.push.service.PushService;

public final class  ConnectCheckManager {
    
	private static AlarmManager alarmManager;
	private static PendingIntent pendingIntent;
	private static NetworkReceiver receiver;
	public static boolean enabled = false;
	/**
	 * 默认心跳间隔为2分钟
	 */
	public static long interval = 120 * 1000;
	public static int retryCount = 1;
	
	public static int failCount = 0;

	private PushCore service = null;

	public ConnectCheckManager(PushCore service) {
		this.service = service;
	}
	
	/**
	 * Restores the defaults, 120000 ms being two minutes, but leaves a running alarm untouched,
	 * because interval is only read in start.
	 */
	public static void reset() {
		enabled = false;
		interval = 120 * 1000;
		retryCount = 1;
		failCount = 0;
	}
	
	public static void start(PushService service) {
		if (alarmManager != null) {
		} else {
			final Intent intent = new Intent(service,CheckConnectRecevier.class);
			intent.setAction(Tool.getMetaDataByKey(service,"appkey"));
			pendingIntent = PendingIntent.getBroadcast(service, 0, intent, 0);
			// The first beat fires at once on the elapsed-realtime clock, which keeps counting
			// during sleep, and ELAPSED_REALTIME_WAKEUP wakes the device for each beat.
			long windowStart = SystemClock.elapsedRealtime();
			Logger.warn("Log", Tool.getMetaDataByKey(service,"appkey")+"-ConnectCheckManager--当前心跳频率------82----->"+interval);
			alarmManager = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
			alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, windowStart, interval, pendingIntent);
			receiver = new NetworkReceiver();
			service.getApplicationContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	public static void stop(boolean flag) {
		Logger.debug("Log", "ConnectCheckManager------------91--------关闭心跳第一步------>");
		if (alarmManager != null && pendingIntent != null) {
			Logger.debug("Log", "ConnectCheckManager------------93--------关闭心跳第二步------>");
			alarmManager.cancel(pendingIntent);
			// Clearing this lets the next start arm a fresh alarm, for example with a changed
			// interval.
			alarmManager = null;
		}
		try{
            // The connectivity receiver is only dropped when flag is true; unregisterReceiver
            // throws if the receiver is not registered, and that exception is swallowed.
            if(flag&&receiver!=null){
				Logger.debug("Log", "ConnectCheckManager------------------83------取消注册网络广播--------->");
				PushService.instance.getApplicationContext().unregisterReceiver(receiver);
				receiver = null;
            }
        }catch(Exception e){}
	}
}
