/*
 * Activity that signs in to Facebook through the Session API and shares MainActivity.FacebookLink.
 * onCreate restores or creates the active session and then calls onClickLogin right away. Once the
 * session is open, updateView shares through the native share dialog or falls back to a web feed
 * dialog. Each lifecycle method forwards to the UiLifecycleHelper, and statusCallback is attached
 * to the session only between onStart and onStop. onActivityResult passes results to both the
 * session and the helper, and it finishes the activity on cancel.
 */
package com.GalmeLio.Legions.listeners;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;

@SuppressWarnings("deprecation")
public class MyFaceBook extends Activity {
	public UiLifecycleHelper uiHelper;
	Activity activity;
	/**
	 * Passed to the helper, to restored sessions and to every open request. It is attached to the
	 * active session only between onStart and onStop.
	 */
	public Session.StatusCallback statusCallback = new FacebookSessionCallback(
			this);

	public void onClickLogin() {
		Session session = Session.getActiveSession();
		// A session that is neither opened nor closed, such as a freshly created one, is opened
		// for read on the same object. Any other session goes through openActiveSession with
		// allowLoginUI set to true.
		if (!session.isOpened() && !session.isClosed()) {

			session
					.openForRead(new Session.OpenRequest(activity)
							.setCallback(statusCallback));
		} else {
			Session.openActiveSession(activity, true, statusCallback);

		}

	}

	public void updateView() {
		Session session = Session.getActiveSession();

		// Does nothing unless the session is already open.
		if (session.isOpened()) {
			// Uses the native share dialog when the device can present it. Otherwise it falls back
			// to a web feed dialog built from the bundle below.
			if (FacebookDialog.canPresentShareDialog(activity,
					FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
				FacebookDialog shareDialog = 
					new FacebookDialog.ShareDialogBuilder(activity).setLink(
								MainActivity.FacebookLink).build();

				
				// trackPendingDialogCall lets the helper match the result that arrives in
				// onActivityResult to this share call.
				uiHelper.trackPendingDialogCall(shareDialog.present());
			} else {
				Bundle params = new Bundle();
				params.putString("name","Chaos Fortress - Android Apps on Google Play");
				params.putString("caption","play.google.com");
				params.putString("description","Chaos Fortress is a novel 2D strategy game.The game contains three forces camps: the church, Orcs, elves.Each race has a unique arm,unique skills.You need to use strategy to defeat the enemy.");
				params.putString("link",MainActivity.FacebookLink);
				params.putString("picture","https://raw.github.com/fbsamples/ios-3.x-howtos/master/Images/iossdk_logo.png");
				WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(
						activity, Session.getActiveSession(), params))
						.setOnCompleteListener(
								new FacebookWebDialogListener(this))
						.build();
				feedDialog.show();
			}
		}
	}

	public void onClickLogout() {
		Session session = Session.getActiveSession();
		// Closing also clears the cached token, so the next onCreate starts from a new Session
		// instead of one in CREATED_TOKEN_LOADED.
		if (!session.isClosed()) {
			session.closeAndClearTokenInformation();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// The result goes to the session first so a pending login can complete, then to the helper
		// for share dialog results.
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);
		Log.e("requestCode", String.format("Error: %s", resultCode));
		uiHelper.onActivityResult(requestCode, resultCode, data,
				new FacebookPostCallback(this));

		// Any cancelled result, whether from login or sharing, ends this activity.
		if (resultCode == Activity.RESULT_CANCELED) {
			this.finish();

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature and flags are set before any content is added, as
		// requestWindowFeature requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity = MyFaceBook.this;
		uiHelper = new UiLifecycleHelper(activity, statusCallback);
		uiHelper.onCreate(savedInstanceState);

		Session s = Session.getActiveSession();
		// Runs only when no session is active. It restores the session saved by
		// onSaveInstanceState or creates a new one, and opens it at once if a cached token was
		// loaded.
		if (s == null) {

			if (savedInstanceState != null) {

				s = Session.restoreSession(activity, null, statusCallback,
						savedInstanceState);
			}
			if (s == null) {
				s = new Session(activity);

			}
			Session.setActiveSession(s);
			if (s.getState().equals(SessionState.CREATED_TOKEN_LOADED))

			{
				s.openForRead(new Session
						.OpenRequest(activity).setCallback(statusCallback));
			}
		}

		// Login is attempted on every creation, so starting this activity is enough to begin the
		// login flow.
		this.onClickLogin();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		uiHelper.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		uiHelper.onSaveInstanceState(bundle);
		// Saves the session into the bundle that onCreate later hands to restoreSession.
		Session.saveSession(Session.getActiveSession(), bundle);	
		}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with onStop, so the callback is attached only while the activity is started.
		Session.getActiveSession().addCallback(statusCallback);
	}

	@Override
	public void onStop() {
		super.onStop();
		Session.getActiveSession().removeCallback(statusCallback);
	}

}
