/*
 * Ad listener that only logs each banner lifecycle event under the BannerAdListener tag and
 * changes no state. A failed load is logged with the text MainActivity.getErrorReason returns for
 * its error code.
 */
package com.GalmeLio.Legions.listeners;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

final class BannerAdListener2 extends AdListener {

  @Override
  public final void onAdClosed() {
    Log.d("BannerAdListener", "onAdClosed");
  }

  @Override
  public final void onAdFailedToLoad(final int errorCode) {
    Log.d("BannerAdListener",
      "onAdFailedToLoad: " + MainActivity.getErrorReason(errorCode));
  }

  @Override
  public final void onAdLeftApplication() {
    Log.d("BannerAdListener", "onAdLeftApplication");
  }

  @Override
  public final void onAdLoaded() {
    Log.d("BannerAdListener", "onAdLoaded");
  }

  @Override
  public final void onAdOpened() {
    Log.d("BannerAdListener", "onAdOpened");
  }
}
