// Stand-in for the Facebook SDK web feed dialog (outside library not available here): the post completes, reported on the main looper.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog {
	private static int posts;

	private final Bundle params;
	private final OnCompleteListener listener;

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class FeedDialogBuilder {
		private final Bundle params;
		private OnCompleteListener listener;

		public FeedDialogBuilder(Context context, Session session, Bundle params) {
			this.params = params;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(params, listener);
		}
	}

	private WebDialog(Bundle params, OnCompleteListener listener) {
		this.params = params;
		this.listener = listener;
	}

	/**
	 * Shows no dialog and always succeeds, unlike the SDK; the first post of link L gets post_id
	 * 1_L.
	 */
	public void show() {
		final Bundle values = new Bundle();
		values.putString("post_id", ++posts + "_" + params.getString("link"));
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null)
				listener.onComplete(values, null);
		});
	}
}
