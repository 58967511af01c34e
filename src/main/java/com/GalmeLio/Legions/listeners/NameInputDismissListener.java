/*
 * Dismiss listener that keeps the ShowScoreUpdate it was built with; its onDismiss body is empty,
 * so closing that dialog runs nothing here, while the Ok and Cancel listeners send their own Unity
 * messages first.
 */
package com.GalmeLio.Legions.listeners;

import android.content.DialogInterface;

import com.GalmeLio.Legions.listeners.MyDialog.ShowScoreUpdate;

/** 
 * This class is triggered when the name input dialog disappears due to some reason
 */
final class NameInputDismissListener implements DialogInterface.OnDismissListener {
  final ShowScoreUpdate updateDialog;

  public NameInputDismissListener(ShowScoreUpdate updateDialog) {
    this.updateDialog = updateDialog;
  }

  @Override
  public final void onDismiss(final DialogInterface dialog) {
  }
}
