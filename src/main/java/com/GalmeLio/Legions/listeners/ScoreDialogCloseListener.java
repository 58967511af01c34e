/*
 * Close button handler for the score board, reached through the ShowScore it is built with. Under
 * Unity it sends CloseGameScore with the literal argument "code" to GameGUI, a different target
 * name from the GameUI that the name input listeners use.
 */
package com.GalmeLio.Legions.listeners;

import android.view.View;

import com.GalmeLio.Legions.listeners.MyDialog.ShowScore;
import com.unity3d.player.UnityPlayer;

/**
 * This class is triggered when the user clicks on the close button of the
 * score board. It just calls dismiss() from the Dialog and unity should be
 * notified of the dialog disappearance
 */

final class ScoreDialogCloseListener implements View.OnClickListener {
  final ShowScore scoreDialog;

  public ScoreDialogCloseListener(ShowScore scoreDialog) {
    this.scoreDialog = scoreDialog;
  }

  @Override
  public final void onClick(View v) {
    this.scoreDialog.dialog.dismiss();
    if (MainActivity.isUnity) {
      UnityPlayer.UnitySendMessage("GameGUI", "CloseGameScore", "code");
    }
  }
}
