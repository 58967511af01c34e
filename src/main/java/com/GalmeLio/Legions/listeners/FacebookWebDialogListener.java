/*
 * Completion listener for a Facebook web feed dialog that sorts the result into published,
 * cancelled or failed. It shows a short toast for that case against the MyFaceBook's activity,
 * then calls finish on that MyFaceBook.
 */
package com.GalmeLio.Legions.listeners;

import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;

final class FacebookWebDialogListener implements
  com.facebook.widget.WebDialog.OnCompleteListener {
  final MyFaceBook facebook;
  public FacebookWebDialogListener(final MyFaceBook facebook) {
    this.facebook = facebook;
  }

  @Override
  public final void
    onComplete(final Bundle values, final FacebookException error) {
    if (error == null) {
      // When the story is posted, echo the success.
      final String postId = values.getString("post_id");
      // Only a returned post_id counts as published; a null error with no post_id is treated the
      // same as the close button, as a cancel.
      if (postId != null) {
        Toast.makeText(this.facebook.activity, "Publish Ok",
          Toast.LENGTH_SHORT).show();
      } else {
        // User clicked the Cancel button
        Toast.makeText(this.facebook.activity.getApplicationContext(),
          "Publish cancelled", Toast.LENGTH_SHORT).show();
      }
    } else if (error instanceof FacebookOperationCanceledException) {
      // User clicked the "x" button
      Toast.makeText(this.facebook.activity.getApplicationContext(),
        "Publish cancelled", Toast.LENGTH_SHORT).show();
    } else {
      // Generic, ex: network error
      Toast.makeText(this.facebook.activity.getApplicationContext(),
        "Error posting story", Toast.LENGTH_SHORT).show();
    }
    // Placed after the whole if chain, so finish runs exactly once on every completion, whether
    // the publish succeeded, was cancelled or failed.
    this.facebook.finish();
  }
}
