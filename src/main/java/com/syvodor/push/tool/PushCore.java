package com.syvodor.push.tool;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 长连接：GET connect 的流式响应按行读取消息，POST send 发送消息
 */
public final class PushCore {
	public static final int STATE_IDLE = 0;
	public static final int STATE_CONNECTING = 1;
	public static final int STATE_CONNECTED = 2;
	public static final int STATE_CLOSED = 3;
	// 断开后重连前的等待
	public static final long RETRY_PAUSE = 3000;

	private final Context context;
	private final String did;
	// 发送与关闭都不在主线程
	private final ExecutorService sender = Executors.newSingleThreadExecutor();
	private volatile String server = Consts.getConnectServer();
	private volatile HttpURLConnection connection;
	private volatile BufferedReader reader;
	private volatile int state = STATE_IDLE;
	private volatile boolean reconnectNow = false;

	public PushCore(Context context) {
		this.context = context;
		this.did = Tool.getDeviceId(context);
	}

	public Context getContext() {
		return context;
	}

	public int getState() {
		return state;
	}

	// 流是否存活
	public boolean checkConnection() {
		return state == STATE_CONNECTED;
	}

	/**
	 * 为 appkey 打开长连接 (阻塞，不可在主线程调用)，失败时为 false
	 */
	public boolean connect(String appkey) {
		state = STATE_CONNECTING;
		server = Consts.getConnectServer();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(server + "connect?appkey="
					+ URLEncoder.encode(appkey, "UTF-8") + "&did=" + URLEncoder.encode(did, "UTF-8")).openConnection();
			conn.setConnectTimeout(15000);
			connection = conn;
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			if (state != STATE_CONNECTING) {
				conn.disconnect();
				return false;
			}
			state = STATE_CONNECTED;
			return true;
		} catch (Exception e) {
			Logger.warn("Log", "PushCore----连接失败----->" + server + " " + e);
			state = STATE_CLOSED;
			return false;
		}
	}

	/**
	 * 下一行消息，流断开时为 null
	 */
	public String readLine() {
		try {
			String line = reader.readLine();
			if (line != null) {
				return line;
			}
		} catch (Exception e) {
		}
		state = STATE_CLOSED;
		return null;
	}

	/**
	 * 断开后等待重连 (reconnect(true) 之后不等待)
	 */
	public void pause() {
		try {
			if (!reconnectNow) {
				Thread.sleep(RETRY_PAUSE);
			}
		} catch (InterruptedException e) {
		}
		reconnectNow = false;
	}

	public void send(String key, String payload) {
		final String body = "<m><c>" + escape(key) + "</c>"
				+ (payload == null ? "" : "<o>" + escape(payload) + "</o>") + "</m>";
		final String url = server + "send?did=" + did;
		sender.execute(new Runnable() {
			public void run() {
				Tool.httpPost(url, "text/xml; charset=utf-8", body);
			}
		});
	}

	public void sendBh() {
		send("BH", null);
	}

	public void sendCh() {
		send("CH", null);
	}

	public void closeConnection() {
		state = STATE_CLOSED;
		final HttpURLConnection conn = connection;
		if (conn != null) {
			sender.execute(new Runnable() {
				public void run() {
					conn.disconnect();
				}
			});
		}
	}

	/**
	 * 关闭当前连接，由服务的循环重连；now 为 true 时不等待
	 */
	public void reconnect(boolean now) {
		reconnectNow = now;
		closeConnection();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
