/*
 * Click handler that takes the banner ad and its close view off the window manager while
 * MainActivity.ADSisShow is set, then always clears that flag.
 */
package com.GalmeLio.Legions.listeners;

import android.util.Log;
import android.view.View;

final class AdRemoveClickListener implements View.OnClickListener {

  @Override
  public final void onClick(final View v) {
    if (MainActivity.ADSisShow) {
      try {
        MainActivity.wm.removeView(MainActivity.bannerAd);
      } catch (Exception e) {
        Log.e("Error", e.getMessage());
      }
      try {
        MainActivity.wm.removeView(MainActivity.close);
      } catch (Exception e) {
      }
    }
    MainActivity.ADSisShow = false;
  }
}
