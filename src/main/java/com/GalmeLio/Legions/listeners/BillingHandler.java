/*
 * Receives callbacks from the anjlab in-app billing library and passes each outcome to the
 * activity's handlerbuy as a numeric message. A finished purchase is matched against the seven
 * payCodeOK product ids and consumed at once. Its position in that list maps it to 10000, 20000 …
 * 70000, and a failed consume or any billing error sends 90000. These are the same codes
 * PayResultHandler's switch turns into toasts and Unity calls. Paying is switched on only once
 * onBillingInitialized sets MainActivity's pay flag.
 */
package com.GalmeLio.Legions.listeners;

import android.util.Log;

import com.anjlab.android.iab.v3.BillingProcessor.IBillingHandler;
import com.anjlab.android.iab.v3.TransactionDetails;

final class BillingHandler implements IBillingHandler {
	final MainActivity activity;

	BillingHandler(MainActivity activity) {
		this.activity = activity;
	}
	/**
	 * Consuming right after the purchase lets the same product be bought again. For example,
	 * payCodeOK3 consumed with a true result sends 30000, and a false result sends 90000. A
	 * productId that matches none of the seven ids sends no message at all.
	 */
	public final void onProductPurchased(String productId, TransactionDetails details) {
    	Log.d("onProductPurchased",productId);
    	Boolean check=false;
    	if(productId.equals(MainActivity.payCodeOK1))
    	{
    		
    		check=activity.billingProcessor.consumePurchase(productId);
    		if(check)
    		{
    			activity.handlerbuy.sendEmptyMessage(10000);	    			
    		}
    		else{
	    		activity.handlerbuy.sendEmptyMessage(90000);
    		}
    	}
    	else if(productId.equals(MainActivity.payCodeOK2))
    	{
    		
    		check=activity.billingProcessor.consumePurchase(productId);
    		if(check)
    		{
    			activity.handlerbuy.sendEmptyMessage(20000);	    			
    		}
    		else{
	    		activity.handlerbuy.sendEmptyMessage(90000);
    		}
    	}
    	else if(productId.equals(MainActivity.payCodeOK3))
    	{
    		
    		check=activity.billingProcessor.consumePurchase(productId);
    		if(check)
    		{
    			activity.handlerbuy.sendEmptyMessage(30000);	    			
    		}
    		else{
	    		activity.handlerbuy.sendEmptyMessage(90000);
    		}
    	}
    	else if(productId.equals(MainActivity.payCodeOK4))
    	{
    		
    		check=activity.billingProcessor.consumePurchase(productId);
    		if(check)
    		{
    			activity.handlerbuy.sendEmptyMessage(40000);	    			
    		}
    		else{
	    		activity.handlerbuy.sendEmptyMessage(90000);
    		}
    	}
    	else if(productId.equals(MainActivity.payCodeOK5))
    	{
    		
    		check=activity.billingProcessor.consumePurchase(productId);
    		if(check)
    		{
    			activity.handlerbuy.sendEmptyMessage(50000);	    			
    		}
    		else{
	    		activity.handlerbuy.sendEmptyMessage(90000);
    		}
    	}
    	else if(productId.equals(MainActivity.payCodeOK6))
    	{
    		
    		check=activity.billingProcessor.consumePurchase(productId);
    		if(check)
    		{
    			activity.handlerbuy.sendEmptyMessage(60000);	    			
    		}
    		else{
	    		activity.handlerbuy.sendEmptyMessage(90000);
    		}
    	}
    	else if(productId.equals(MainActivity.payCodeOK7))
    	{
    		
    		check=activity.billingProcessor.consumePurchase(productId);
    		if(check)
    		{
    			activity.handlerbuy.sendEmptyMessage(70000);	    			
    		}
    		else{
	    		activity.handlerbuy.sendEmptyMessage(90000);
    		}
    	}
    }
    public final void onPurchaseHistoryRestored() {
    	
        Log.d("onPurchaseHistoryRestored","onPurchaseHistoryRestored");
        
    }
    /**
     * Every billing error, whatever its code, is reported as the single failure message 90000; the
     * numeric code only reaches the log.
     */
    public final void onBillingError(int errorCode, Throwable error) {
    	activity.handlerbuy.sendEmptyMessage(90000);
        
    	Log.d("onBillingError","errorCode:"+errorCode);
    }
    /**
     * Enables paying for this activity once the library signals that it is ready.
     */
    public final void onBillingInitialized(){
        MainActivity.setPayEnabled(activity, true);
        Log.d("onBillingInitialized","Billing initialized OK.");
    }
}
