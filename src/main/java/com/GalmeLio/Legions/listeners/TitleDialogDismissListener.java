/*
 * Dismiss listener bound to a ShowTitlteDialog whose onDismiss body is empty, so the title dialog
 * closing, by its close button or otherwise, runs no code here.
 */
package com.GalmeLio.Legions.listeners;

import android.content.DialogInterface;

import com.GalmeLio.Legions.listeners.MyDialog.ShowTitlteDialog;

/** 
 * This class is triggered when the title dialog disappears due to some reason
 */
final class TitleDialogDismissListener
  implements DialogInterface.OnDismissListener {
  final ShowTitlteDialog titleDialog;

  public TitleDialogDismissListener(ShowTitlteDialog titleDialog) {
    this.titleDialog = titleDialog;
  }

  @Override
  public final void onDismiss(final DialogInterface dialog) {
  }
}
