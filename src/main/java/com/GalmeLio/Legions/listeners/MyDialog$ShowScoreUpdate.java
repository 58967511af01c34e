package com.GalmeLio.Legions.listeners;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

/**
 * Name-entry dialog built from R.layout.input, with ok and cancel buttons.
 */
public class MyDialog$ShowScoreUpdate extends GameShowDialog{
	final MyDialog parent;
	Dialog dialog = null;
	
	public void closeDialog() {
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	public void showDialog(Object obj) {
		
	    dialog = new Dialog(mActivity,R.style.WeixinForm);
	    dialog.getWindow().addFlags(                      
    	         WindowManager.LayoutParams.FLAG_FULLSCREEN);                      
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
	    // requestFeature must come before setContentView below.
	    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);           
	    
        View view=LayoutInflater.from(mActivity).inflate(R.layout.input, null);

        // The field lives on the parent MyDialog and is replaced each time this dialog is shown.
        parent.nameInput = (EditText)view.findViewById(R.id.edit);
        
        // Only a non-empty saved name is prefilled. Null or empty leaves the field blank.
        if(MainActivity.SaveName != null && !MainActivity.SaveName.equals(""))
        {
        	parent.nameInput.setText(MainActivity.SaveName);
        }

        Button inputok = (Button)view.findViewById(R.id.inputok);
        inputok.setOnClickListener(new NameInputOkListener(this));
        
        Button inputcancel = (Button)view.findViewById(R.id.inputcancel);
        inputcancel.setOnClickListener(new NameInputCancelListener(this));
        dialog.setOnDismissListener(new NameInputDismissListener(this));
        dialog.setContentView(view);
		
        // Back and outside touches are both disabled, so the dialog closes through the ok or
        // cancel listeners or closeDialog.
        dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	    dialog.show();
	}

	public MyDialog$ShowScoreUpdate(MyDialog myDialog){
		super();
		this.parent = myDialog;
	}
};
