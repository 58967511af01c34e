package com.GalmeLio.Legions.listeners;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog built from R.layout.link with no buttons wired up.
 */
public class MyDialog$ShowLinkDialog extends GameShowDialog{
	final MyDialog parent;
	Dialog dialog = null;
	
	public void closeDialog() {
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	public void showDialog(Object obj) {
		
	    // Each call builds a new Dialog and overwrites the field, so closeDialog only dismisses
	    // the latest one.
	    dialog = new Dialog(mActivity);
	    dialog.getWindow().addFlags(                      
    	         WindowManager.LayoutParams.FLAG_FULLSCREEN);                      
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
	    // requestFeature must run before setContentView, or the platform throws.
	    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);           
        View view=LayoutInflater.from(mActivity).inflate(R.layout.link, null);
        dialog.setContentView(view);
		
		// Outside touches do not dismiss it, but back still cancels because setCancelable keeps
		// its default.
		dialog.setCanceledOnTouchOutside(false);
	    dialog.show();
	}

	public MyDialog$ShowLinkDialog(MyDialog myDialog){
		super();
		this.parent = myDialog;
	}
};
