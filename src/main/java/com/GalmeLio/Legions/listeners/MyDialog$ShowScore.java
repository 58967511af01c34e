package com.GalmeLio.Legions.listeners;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

/**
 * Dialog built from R.layout.score that lists MainActivity.Instance.nowmData.
 */
public class MyDialog$ShowScore extends GameShowDialog{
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
	    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);           
	    
        View view=LayoutInflater.from(mActivity).inflate(R.layout.score, null);
        
        Button scoreclose = (Button)view.findViewById(R.id.scoreclose);
        scoreclose.setOnClickListener(new ScoreDialogCloseListener(this));
        
        // The list is held in a static field, so it outlives this dialog and refers to the latest
        // one shown.
        MyDialog.list = (ListView)view.findViewById(R.id.list);
        
    	// With null data the list gets no adapter and shows empty.
    	if(MainActivity.Instance.nowmData != null)
    	{
			// Keys map to view ids by position: "score" fills R.id.space and "rank" fills
			// R.id.score. Reordering either array changes which field appears where.
			SimpleAdapter adapter = new SimpleAdapter(MainActivity.Instance,
					MainActivity.Instance.nowmData, R.layout.scoreitem,
					new String[] { "id", "user", "score", "rank" }, new int[] {
						R.id.id, R.id.user, R.id.space, R.id.score });

			MyDialog.list.setAdapter(adapter);
        }

        dialog.setOnDismissListener(new ScoreDialogDismissListener(this));
        dialog.setContentView(view);
		
        // Back and outside touches are both disabled, so closing is left to the scoreclose
        // listener or closeDialog.
        dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	    dialog.show();
	}

	public MyDialog$ShowScore(MyDialog myDialog){
		super();
		this.parent = myDialog;
	}
};
