// Stand-in for the Google full screen ad (outside library not available here): a plain full screen dialog.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class InterstitialAd {
	private final Context context;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Always succeeds in this stub, while the SDK requests an ad and may call onAdFailedToLoad
	 * instead.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			loaded = true;
			if (listener != null)
				listener.onAdLoaded();
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded)
			return;
		loaded = false;
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		View view = new View(context);
		view.setBackgroundColor(Color.DKGRAY);
		view.setOnClickListener(v -> dialog.dismiss());
		dialog.setContentView(view);
		dialog.setOnDismissListener(d -> {
			if (listener != null)
				listener.onAdClosed();
		});
		dialog.show();
		if (listener != null)
			listener.onAdOpened();
	}
}
