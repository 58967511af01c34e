/*
 * Turns the purchase result codes sent by BillingHandler and PurchaseHandler into a toast and a
 * call to Unity's AdsManager object. Codes 10000 to 70000 each report success for payCode1 to
 * payCode7 in turn, and 90000 reports failure. Any other code is ignored.
 */
package com.GalmeLio.Legions.listeners;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

final class PayResultHandler extends Handler {
	final MainActivity activity;

	PayResultHandler(MainActivity activity) {
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) 
	{						
		switch(msg.what){						
	// The toast reads "purchase succeeded". The payCode passed to finishPayProcess must stay
	// paired with the payCodeOK id that BillingHandler consumes for the same code.
	case 10000:
		
		Toast.makeText(activity, "購入成功", Toast.LENGTH_LONG).show();
	   	UnityPlayer.UnitySendMessage("AdsManager", "finishPayProcess", MainActivity.payCode1);
		break;	
	case 20000:
		
		Toast.makeText(activity, "購入成功", Toast.LENGTH_LONG).show();
	   	UnityPlayer.UnitySendMessage("AdsManager", "finishPayProcess", MainActivity.payCode2);
		break;	
	case 30000:
		
		Toast.makeText(activity, "購入成功", Toast.LENGTH_LONG).show();
	   	UnityPlayer.UnitySendMessage("AdsManager", "finishPayProcess", MainActivity.payCode3);
		break;
	case 40000:
		
		Toast.makeText(activity, "購入成功", Toast.LENGTH_LONG).show();
	   	UnityPlayer.UnitySendMessage("AdsManager", "finishPayProcess", MainActivity.payCode4);
		break;	
	case 50000:
		
		Toast.makeText(activity, "購入成功", Toast.LENGTH_LONG).show();
	   	UnityPlayer.UnitySendMessage("AdsManager", "finishPayProcess", MainActivity.payCode5);
		break;	
	case 60000:
		
		Toast.makeText(activity, "購入成功", Toast.LENGTH_LONG).show();
	   	UnityPlayer.UnitySendMessage("AdsManager", "finishPayProcess", MainActivity.payCode6);
		break;	
	case 70000:
		
		Toast.makeText(activity, "購入成功", Toast.LENGTH_LONG).show();
	   	UnityPlayer.UnitySendMessage("AdsManager", "finishPayProcess", MainActivity.payCode7);
		break;							
    // The failure toast reads "purchase failed", and FailPayProcess is always sent payCode1,
    // whichever product was being bought.
    case 90000:			    	
      Toast.makeText(activity, "購入失敗", Toast.LENGTH_LONG).show();
   	  UnityPlayer.UnitySendMessage("AdsManager", "FailPayProcess", MainActivity.payCode1);
      break;
		}	
	}
}
