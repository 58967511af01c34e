/*
 * Ok button handler for the score name dialog that reads the typed name. An empty name brings up a
 * long tip toast. Otherwise the name is stored and saved, the current score is submitted, Unity is
 * told with "1", and the dialog closes.
 */
package com.GalmeLio.Legions.listeners;

import android.view.View;
import android.widget.Toast;

import com.GalmeLio.Legions.listeners.MyDialog.ShowScoreUpdate;
import com.unity3d.player.UnityPlayer;

final class NameInputOkListener implements View.OnClickListener {
  final ShowScoreUpdate updateDialog;
  public NameInputOkListener(ShowScoreUpdate updateDialog) {
    this.updateDialog = updateDialog;
  }
  
  @Override
  public final void onClick(View v) {
    String name = this.updateDialog.parent.nameInput.getText().toString();
    // Only the exact empty string is rejected, and the dialog then stays open for another try; a
    // name made only of spaces is accepted.
    if (name.equals("")) {
      Toast.makeText(MainActivity.Instance, MainActivity.Instance
          .getString(R.string.input_tip), Toast.LENGTH_LONG).show();
    } else {
      MainActivity.SaveName = name;
      Record.saveToRMS(Record.DB_NAME_GAME, 0);

      MainActivity.ScoreUpdate(MainActivity.GameScore);

      if (MainActivity.isUnity) {
        UnityPlayer.UnitySendMessage("GameUI", "finishInputName", "1");
      }
      updateDialog.dialog.dismiss();
    }
  }
}
