/*
 * Worker thread that calls getData with MainActivity.url2, the device id, the saved name and the
 * game score, and stores the result in mData. It then posts to MainActivity.myhandler: what 5 when
 * data arrived, or what 6 with obj "false" when the result is null, empty or the call threw.
 */
package com.GalmeLio.Legions.listeners;

import android.os.Message;

final class ScoreFetchThread2 extends Thread {

  @Override
  public final void run() {
    try {
			MainActivity.Instance.mData = MainActivity.Instance.getData(MainActivity.url2, MainActivity.IMEIID, 
			  MainActivity.SaveName, MainActivity.GameScore);
			
			if(MainActivity.Instance.mData==null||MainActivity.Instance.mData.size()==0)
			{
				Message msg=new Message();
	            msg.what=6;
	            msg.obj="false";
				MainActivity.myhandler.sendMessage(msg);
				return;
			}
			
			if(MainActivity.Instance.mData!=null)
			{
				Message msg=new Message();
	            msg.what=5;
	            msg.obj=null;
	            
				MainActivity.myhandler.sendMessage(msg);						
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			
			Message msg=new Message();
            msg.what=6;
            msg.obj="false";
			MainActivity.myhandler.sendMessage(msg);
			
		}
  }
}
