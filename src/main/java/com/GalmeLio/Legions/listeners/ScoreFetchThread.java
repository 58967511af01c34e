/*
 * Runs the score upload off the UI thread. MainActivity.getData is called with url1, IMEIID,
 * SaveName and GameScore, and the result is stored in nowmData. A null or empty result, or any
 * exception, posts code 6 with "false" to myhandler, which GameMessageHandler shows as the
 * nonNetToast message. A non-empty result posts code 7.
 */
package com.GalmeLio.Legions.listeners;

import android.os.Message;

final class ScoreFetchThread extends Thread {

	public final void run() {
		
		try{
			
			
			  MainActivity.Instance.nowmData = MainActivity.Instance.getData(MainActivity.url1,MainActivity.IMEIID,MainActivity.SaveName,MainActivity.GameScore);
		      if(MainActivity.Instance.nowmData==null || MainActivity.Instance.nowmData.size()==0)
		      {
		    	  Message msg1 = new Message();
		    	  msg1.what=6;
		    	  msg1.obj="false";
		    	  MainActivity.myhandler.sendMessage(msg1);
		      }
		      else{
		        if(MainActivity.Instance.nowmData!=null)
		        {
		          Message msg1 = new Message();
		          msg1.what=7;
		          msg1.obj=null;
		          MainActivity.myhandler.sendMessage(msg1);
		        }
		      }
		}catch (Exception e) {
		      e.printStackTrace();
		      Message msg1 = new Message();
		      msg1.what=6;
	          msg1.obj="false";
	          MainActivity.myhandler.sendMessage(msg1);
		}
	}

	
	
}
