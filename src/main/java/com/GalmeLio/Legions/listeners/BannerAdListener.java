/*
 * Logs banner ad load results; on failure, MainActivity.getErrorReason turns the numeric error
 * code into readable text for the log line.
 */
package com.GalmeLio.Legions.listeners;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

final class BannerAdListener extends AdListener {
	
	@Override
	public final void onAdFailedToLoad(int errorCode) {
		Log.d("BannerAdListener", String.format("onAdFailedToLoad (%s)", MainActivity.getErrorReason(errorCode)));

	}

	@Override
	public final void onAdLoaded() {
		Log.d("BannerAdListener", "onAdLoaded");
	}
}
