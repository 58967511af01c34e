/*
 * Close button handler for the title dialog that only dismisses the ShowTitlteDialog's dialog;
 * unlike the score listeners, it sends nothing to Unity.
 */
package com.GalmeLio.Legions.listeners;

import android.view.View;

import com.GalmeLio.Legions.listeners.MyDialog.ShowTitlteDialog;

final class TitleDialogCloseListener implements View.OnClickListener {
  final ShowTitlteDialog titleDialog;

  public TitleDialogCloseListener(ShowTitlteDialog titleDialog) {
    this.titleDialog = titleDialog;
  }

  @Override
  public final void onClick(View v) {
    this.titleDialog.dialog.dismiss();
  }
}
