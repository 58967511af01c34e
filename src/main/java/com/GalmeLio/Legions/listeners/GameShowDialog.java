package com.GalmeLio.Legions.listeners;

import android.app.Activity;

/**
 * Call setContent before showDialog; mActivity stays null until then.
 */
public abstract class GameShowDialog {
	
	protected Activity mActivity;
	
	public abstract void showDialog(Object data);
	
	public abstract void closeDialog();
	
	public void setContent(Activity activity) {
		mActivity = activity;
	}
}
