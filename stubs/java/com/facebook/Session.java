// Stand-in for the Facebook SDK 3.x session (outside library not available here): opens at once, callbacks posted on the main looper.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Session {
	private static final String SAVED_STATE = "com.facebook.Session.state";
	private static Session active;

	private final List<StatusCallback> callbacks = new ArrayList<>();
	private SessionState state = SessionState.CREATED;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return active;
	}

	public static void setActiveSession(Session session) {
		active = session;
	}

	public static Session restoreSession(Context context, Object cache, StatusCallback callback, Bundle bundle) {
		if (bundle == null || !bundle.containsKey(SAVED_STATE))
			return null;
		Session session = new Session(context);
		// a session that was open comes back with its token loaded, ready to open again
		if (SessionState.valueOf(bundle.getString(SAVED_STATE)).isOpened())
			session.state = SessionState.CREATED_TOKEN_LOADED;
		if (callback != null)
			session.addCallback(callback);
		return session;
	}

	public static void saveSession(Session session, Bundle bundle) {
		if (session != null)
			bundle.putString(SAVED_STATE, session.state.name());
	}

	/**
	 * allowLoginUI is ignored in this stub, so the session always becomes active and opens, while
	 * the SDK opens without a cached token only when login UI is allowed.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	public SessionState getState() {
		return state;
	}

	/**
	 * Goes straight to OPENED with no login activity and no OPENING step, unlike the SDK, which
	 * opens through a login flow.
	 */
	public void openForRead(OpenRequest request) {
		if (request != null && request.callback != null)
			addCallback(request.callback);
		setState(SessionState.OPENED);
	}

	public void closeAndClearTokenInformation() {
		setState(SessionState.CLOSED);
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// no login activity is started here, so no result belongs to this session
		return false;
	}

	public void addCallback(StatusCallback callback) {
		if (!callbacks.contains(callback))
			callbacks.add(callback);
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	private void setState(final SessionState newState) {
		state = newState;
		new Handler(Looper.getMainLooper()).post(() -> {
			for (StatusCallback callback : new ArrayList<>(callbacks))
				callback.call(this, newState, null);
		});
	}
}
