/*
 * Session status callback that ignores the session, state and exception it receives and asks the
 * linked MyFaceBook to updateView on every status change.
 */
package com.GalmeLio.Legions.listeners;

import com.facebook.Session;
import com.facebook.SessionState;

final class FacebookSessionCallback implements Session.StatusCallback {
  final MyFaceBook facebook;

  FacebookSessionCallback(final MyFaceBook facebook) {
    this.facebook = facebook;
  }

  @Override
  public final void
    call(final Session session, final SessionState state, final Exception exception) {
    this.facebook.updateView();
  }
}
