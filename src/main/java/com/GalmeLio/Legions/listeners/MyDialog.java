/*
 * Keeps a registry of four game dialogs, keyed by the int constants below, and shows or closes
 * them by id. The constructor pairs each id with a GameShowDialog subclass in two parallel arrays.
 * initDialogList then builds each subclass by reflection, hands it the activity through setContent
 * and stores it in dialogMap, and showDialog and closeDialog look the id up and delegate. Each
 * nested class builds a new full-screen, untitled, transparent Dialog from its own layout on every
 * show and attaches click and dismiss listeners. ShowScoreUpdate also stores its name field on the
 * parent, and ShowScore publishes its list in the static list field.
 */
package com.GalmeLio.Legions.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class MyDialog {
	/**
	 * Raw map from a boxed Integer id to the GameShowDialog registered for it. A second regDialog
	 * with the same id replaces the first.
	 */
	private HashMap dialogMap = new HashMap();
	private Activity mActivity;
	/**
	 * Parallel to dialogClasses: index i pairs an id with the class initDialogList instantiates
	 * for it, so both arrays must keep the same length and order.
	 */
	private int[] dialogIds;
	private Class[] dialogClasses;
	
	public static final int SHOWTITLEDIALOG = 0;
    public static final int SHOWLINKDIALOG = 1;
    public static final int SHOWSCOREUPDATE = 2;
    public static final int SHOWSCORE = 3;

    public static ListView list;
    public static int MyDialogIndex;
	
	/**
	 * Written by ShowScoreUpdate on the MyDialog it holds as parent, which is the static
	 * MainActivity.myDialog. It holds the name field of the most recently shown input layout.
	 */
	EditText nameInput;
	
	public MyDialog(Context context)
	{
		dialogIds = new int[]
        	{
        	
        	SHOWTITLEDIALOG,
            SHOWLINKDIALOG,
            SHOWSCOREUPDATE,
            SHOWSCORE
            	
        };
		
		dialogClasses = new Class[]
    	{
               ShowTitlteDialog.class,
               ShowLinkDialog.class,
               ShowScoreUpdate.class,
               ShowScore.class
        };
		// The cast throws ClassCastException unless the Context passed in is an Activity.
		mActivity = (Activity)context;
	}
	
	public void closeDialog(int id) {
		// An unknown or released id returns null from the map, so this throws
		// NullPointerException. showDialog behaves the same way.
		GameShowDialog dialog = (GameShowDialog) dialogMap.get(id);
		dialog.closeDialog();
	}
	
	public GameShowDialog getInstanceDialog(Class showDialogClass)
    {

		GameShowDialog dialog = null;
        try {
			// getConstructor only finds public constructors, so each registered class needs a
			// public constructor that takes exactly one MyDialog.
			Constructor c = showDialogClass.getConstructor(MyDialog.class); // 取得制定参数的构造函数

			// The argument is the static MainActivity.myDialog, not this, so every dialog's parent
			// is whatever that static holds when the dialog is created.
			dialog = (GameShowDialog)c.newInstance(MainActivity.myDialog); // 创建对象
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

        // Any reflective failure is printed and leaves dialog null, and initDialogList then
        // dereferences that null.
        return dialog;
    }
	
	public void initDialogList() {
		// setContent receives the activity before each instance is registered, so showDialog is
		// only reached on instances created here that went through it.
		for (int i=0;i<dialogIds.length;i++)
		{
	        GameShowDialog dialog = getInstanceDialog(dialogClasses[i]);
	        dialog.setContent(mActivity);
	        regDialog(dialogIds[i],dialog);
		}
    }
	
	public void releaseDialog(int id) {
		// Only drops the map entry. A dialog still on screen is not dismissed, and later
		// showDialog or closeDialog calls with this id throw.
		dialogMap.remove(id);
	}
	
	public void regDialog(int id, GameShowDialog dialog){
		dialogMap.put(id, dialog);
	}
	
	public void showDialog(int id, Object obj) {
		GameShowDialog dialog = (GameShowDialog) dialogMap.get(id);
		dialog.showDialog(obj);
	}

	public static class ShowTitlteDialog extends GameShowDialog{
		final MyDialog parent;
		Dialog dialog = null;
	
		public void closeDialog() {
			// Each showDialog replaces this reference with a new Dialog, so only the most recently
			// shown one can be dismissed here.
			if(dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	
		public void showDialog(Object obj) {
		
		    // mActivity resolves to the GameShowDialog member, because a static nested class
		    // cannot reach MyDialog's own mActivity field.
		    dialog = new Dialog(mActivity);
		    dialog.getWindow().addFlags(                      
	    	         WindowManager.LayoutParams.FLAG_FULLSCREEN);                      
		    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		    // requestFeature must run before setContentView; Android throws if content has already
		    // been added.
		    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);           
	    
	        View view=LayoutInflater.from(mActivity).inflate(R.layout.title, null);
        
	        Button closeButton = (Button)view.findViewById(R.id.titleclose);
	        closeButton.setOnClickListener(new TitleDialogCloseListener(this));
	        dialog.setOnDismissListener(new TitleDialogDismissListener(this));
	        dialog.setContentView(view);
	        // Unlike the other three dialogs, a tap outside this one dismisses it, which also
	        // fires the dismiss listener.
	        dialog.setCanceledOnTouchOutside(true);
		    dialog.show();
		}

		public ShowTitlteDialog(MyDialog myDialog){
			super();
			this.parent = myDialog;
		}
	}

	public static class ShowLinkDialog extends GameShowDialog{
		final MyDialog parent;
		Dialog dialog = null;
	
		public void closeDialog() {
			if(dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	
		public void showDialog(Object obj) {
		
		    dialog = new Dialog(mActivity);
		    dialog.getWindow().addFlags(                      
	    	         WindowManager.LayoutParams.FLAG_FULLSCREEN);                      
		    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);           
	        View view=LayoutInflater.from(mActivity).inflate(R.layout.link, null);
	        dialog.setContentView(view);
		
			// No buttons are wired, so this dialog closes only through the back key or
			// closeDialog. A Dialog stays cancelable by default.
			dialog.setCanceledOnTouchOutside(false);
		    dialog.show();
		}

		public ShowLinkDialog(MyDialog myDialog){
			super();
			this.parent = myDialog;
		}
	}

	public static class ShowScoreUpdate extends GameShowDialog{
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
		    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);           
	    
	        View view=LayoutInflater.from(mActivity).inflate(R.layout.input, null);

	        // Stores the EditText on the parent MyDialog, not on this object, so anything reading
	        // nameInput sees the field of the latest shown instance.
	        parent.nameInput = (EditText)view.findViewById(R.id.edit);
        
	        // Prefills only when a saved name exists and is not empty; otherwise the layout's
	        // default text stays.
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
		
	        // setCancelable(false) stops the back key from closing the dialog. That leaves the OK
	        // and cancel buttons or closeDialog as the only ways out.
	        dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		    dialog.show();
		}

		public ShowScoreUpdate(MyDialog myDialog){
			super();
			this.parent = myDialog;
		}
	}

	public static class ShowScore extends GameShowDialog{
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
		    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);           
	    
	        View view=LayoutInflater.from(mActivity).inflate(R.layout.score, null);
        
	        Button scoreclose = (Button)view.findViewById(R.id.scoreclose);
	        scoreclose.setOnClickListener(new ScoreDialogCloseListener(this));
        
	        // Static, so it always points at the list of the most recently shown score dialog.
	        MyDialog.list = (ListView)view.findViewById(R.id.list);
        
	    	// With no data, no adapter is set and the list shows nothing.
	    	if(MainActivity.Instance.nowmData != null)
	    	{
				// Keys and view ids pair by position. A row's id fills R.id.id, user fills
				// R.id.user, score fills R.id.space and rank fills R.id.score.
				SimpleAdapter adapter = new SimpleAdapter(MainActivity.Instance,
						MainActivity.Instance.nowmData, R.layout.scoreitem,
						new String[] { "id", "user", "score", "rank" }, new int[] {
							R.id.id, R.id.user, R.id.space, R.id.score });

				MyDialog.list.setAdapter(adapter);
	        }

	        dialog.setOnDismissListener(new ScoreDialogDismissListener(this));
	        dialog.setContentView(view);
		
	        dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		    dialog.show();
		}

		public ShowScore(MyDialog myDialog){
			super();
			this.parent = myDialog;
		}
	}
}
