/*
 * Callback for a FacebookDialog share call that logs how the call ended. Both the error path and
 * the success path then call finish on the MyFaceBook it was built with, so finish runs whatever
 * the result.
 */
package com.GalmeLio.Legions.listeners;

import android.os.Bundle;
import android.util.Log;

import com.facebook.widget.FacebookDialog;

final class FacebookPostCallback implements FacebookDialog.Callback {
  final MyFaceBook facebook;

  public FacebookPostCallback(final MyFaceBook facebook) {
    this.facebook = facebook;
  }

  @Override
  public final void onError(final FacebookDialog.PendingCall pendingCall, final Exception e,
                            final Bundle data) {
    Log.e("Activity", String.format("Error: %s", e.toString()));
    facebook.finish();
  }

  @Override
  public final void onComplete(final FacebookDialog.PendingCall pendingCall,
                               final Bundle data) {
    Log.i("Activity", "Success!");
    facebook.finish();
  }
}
