/*
 * Cancel button handler for the score name dialog that dismisses the ShowScoreUpdate's dialog.
 * When running under Unity it sends finishInputName with "0" to GameUI, where the Ok path sends
 * "1".
 */
package com.GalmeLio.Legions.listeners;

import android.view.View;

import com.GalmeLio.Legions.listeners.MyDialog.ShowScoreUpdate;
import com.unity3d.player.UnityPlayer;

final class NameInputCancelListener implements View.OnClickListener {
  final ShowScoreUpdate updateDialog;
  
  public NameInputCancelListener(ShowScoreUpdate updateDialog) {
    this.updateDialog = updateDialog;
  }
  
  @Override
  public final void onClick(View v) {
    this.updateDialog.dialog.dismiss();
    if (MainActivity.isUnity) {
      UnityPlayer.UnitySendMessage("GameUI", "finishInputName", "0");
    }
  }
}
