// Stand-in for the GameFeat ad controller (outside library not available here): plain dialogs with a close button.
package jp.basicinc.gamefeat.android.sdk.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import jp.basicinc.gamefeat.android.sdk.view.listener.GameFeatPopupListener;

public class GameFeatAppController {
	public GameFeatAppController() {
	}

	public void setPopupProbability(int probability) {
		// every popup is shown here (the caller asks for 1, always)
	}

	public void showPopupAdDialog(Activity activity, final GameFeatPopupListener listener) {
		Dialog dialog = closeDialog(activity, listener);
		dialog.setOnDismissListener(d -> listener.onDismiss());
		dialog.show();
		listener.onViewSuccess();
	}

	public void show(Context context) {
		if (context instanceof Activity)
			closeDialog(context, null).show();
	}

	private static Dialog closeDialog(Context context, final GameFeatPopupListener listener) {
		final Dialog dialog = new Dialog(context);
		Button close = new Button(context);
		close.setText("Close");
		close.setOnClickListener(v -> {
			if (listener != null)
				listener.onClickClosed();
			dialog.dismiss();
		});
		dialog.setContentView(close);
		return dialog;
	}
}
