package com.GalmeLio.Legions.listeners;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class MyDialog$ShowTitlteDialog extends GameShowDialog{
	final MyDialog parent;
	Dialog dialog = null;
	
	public void closeDialog() {
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	public void showDialog(Object obj) {
		
	    // No theme is given here, unlike the score dialogs, which use R.style.WeixinForm.
	    dialog = new Dialog(mActivity);
	    dialog.getWindow().addFlags(                      
    	         WindowManager.LayoutParams.FLAG_FULLSCREEN);                      
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
	    // requestFeature must come before setContentView below.
	    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);           
	    
        View view=LayoutInflater.from(mActivity).inflate(R.layout.title, null);
        
        Button closeButton = (Button)view.findViewById(R.id.titleclose);
        closeButton.setOnClickListener(new TitleDialogCloseListener(this));
        dialog.setOnDismissListener(new TitleDialogDismissListener(this));
        dialog.setContentView(view);
        // Unlike the other dialogs, an outside touch dismisses this one, and that also fires
        // TitleDialogDismissListener.
        dialog.setCanceledOnTouchOutside(true);
	    dialog.show();
	}

	public MyDialog$ShowTitlteDialog(MyDialog myDialog){
		super();
		this.parent = myDialog;
	}
};
