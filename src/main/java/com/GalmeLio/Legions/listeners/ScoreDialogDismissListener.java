/*
 * Dismiss listener tied to a ShowScore whose onDismiss body is empty, so no Unity message is sent
 * on this path, unlike the close button listener.
 */
package com.GalmeLio.Legions.listeners;

import android.content.DialogInterface;

import com.GalmeLio.Legions.listeners.MyDialog.ShowScore;

/** 
 * This class is triggered when the scoreboard disappears due to some reason
 */
final class ScoreDialogDismissListener implements DialogInterface.OnDismissListener {
  final ShowScore scoreDialog;
  
  public ScoreDialogDismissListener(ShowScore scoreDialog) {
    this.scoreDialog = scoreDialog;
  }
  
  @Override
  public final void onDismiss(DialogInterface dialog) {
  }
}
