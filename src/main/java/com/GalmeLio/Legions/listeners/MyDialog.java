package com.GalmeLio.Legions.listeners;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * Registry that builds one GameShowDialog per id and routes show and close calls to the dialog
 * registered for that id.
 */
public class MyDialog {
	private HashMap dialogMap = new HashMap();
	private Activity mActivity;
	private int[] dialogIds;
	private Class[] dialogClasses;
	
	public static final int SHOWTITLEDIALOG = 0;
    public static final int SHOWLINKDIALOG = 1;
    public static final int SHOWSCOREUPDATE = 2;
    public static final int SHOWSCORE = 3;

    public static ListView list;
    public static int MyDialogIndex;
	
	EditText nameInput;
	
	public MyDialog(Context context)
	{
		// dialogIds and dialogClasses are parallel arrays, so entry i of one pairs with entry i of
		// the other. Both must keep the same order and length.
		int[] tmpDialogIds= 
        	{
        	
        	SHOWTITLEDIALOG,
            SHOWLINKDIALOG,
            SHOWSCOREUPDATE,
            SHOWSCORE
            	
        };
		
		dialogIds = tmpDialogIds;
		
		Class[] tmpDialogClasses = 
    	{
               MyDialog$ShowTitlteDialog.class,
               MyDialog$ShowLinkDialog.class,
               MyDialog$ShowScoreUpdate.class,
               MyDialog$ShowScore.class
        };
		
		dialogClasses = tmpDialogClasses;
		// The context must be an Activity, or this cast throws ClassCastException.
		mActivity = (Activity)context;
	}
	
	/**
	 * Throws NullPointerException if the id was never registered or has been released.
	 */
	public void closeDialog(int id) {
		GameShowDialog dialog = (GameShowDialog) dialogMap.get(id);
		dialog.closeDialog();
	}
	
	public GameShowDialog getInstanceDialog(Class showDialogClass)
    {

		GameShowDialog dialog = null;
        try {
			Constructor c = showDialogClass.getConstructor(MyDialog.class); // 取得制定参数的构造函数

			// Each dialog class needs a public constructor taking MyDialog. The argument is
			// MainActivity.myDialog, not this. Any reflection failure returns null.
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

        return dialog;
    }
	
	public void initDialogList() {
		for (int i=0;i<dialogIds.length;i++)
		{
	        GameShowDialog dialog = getInstanceDialog(dialogClasses[i]);
	        // A null from getInstanceDialog reaches this call and throws NullPointerException.
	        dialog.setContent(mActivity);
	        regDialog(dialogIds[i],dialog);
		}
    }
	
	public void realseDialog(int id) {
		dialogMap.remove(id);
	}
	
	public void regDialog(int id, GameShowDialog dialog){
		// Registering an id again replaces the earlier dialog.
		dialogMap.put(id, dialog);
	}
	
	public void showDialog(int id, Object obj) {
		GameShowDialog dialog = (GameShowDialog) dialogMap.get(id);
		dialog.showDialog(obj);
	}
}
