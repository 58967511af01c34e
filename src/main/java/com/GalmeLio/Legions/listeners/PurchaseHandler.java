/*
 * Starts a billing purchase on this handler's looper, mapping codes 1 to 7 to the product ids
 * payCodeOK1 to payCodeOK7. The purchase result comes back later through BillingHandler.
 */
package com.GalmeLio.Legions.listeners;

import android.os.Handler;
import android.os.Message;

final class PurchaseHandler extends Handler {
	final MainActivity activity;

	PurchaseHandler(MainActivity activity) {
		this.activity = activity;
	}
	
public final void handleMessage(Message msg) {
    switch (msg.what) {
	case 1:
		
		activity.billingProcessor.purchase(MainActivity.payCodeOK1);
		break;
	case 2:
		
		activity.billingProcessor.purchase(MainActivity.payCodeOK2);
		break;
	case 3:
		
		activity.billingProcessor.purchase(MainActivity.payCodeOK3);
		break;
	case 4:
		
		activity.billingProcessor.purchase(MainActivity.payCodeOK4);
		break;
	case 5:
		
		activity.billingProcessor.purchase(MainActivity.payCodeOK5);
		break;
	case 6:
		
		activity.billingProcessor.purchase(MainActivity.payCodeOK6);
		break;
	case 7:
		
		activity.billingProcessor.purchase(MainActivity.payCodeOK7);
		break;
    // -1 is used when billing is not ready. The user sees a message, and 90000 is posted so Unity
    // still receives FailPayProcess.
    case -1:
		
		MainActivity.showMessage(activity, "Billing not initialized.");
		activity.handlerbuy.sendEmptyMessage(90000);
		break;
    }
}
}
