// Stand-in for the in-app billing processor (outside library not available here): answers unpaid unless a test marked the product bought.
package com.anjlab.android.iab.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class BillingProcessor {
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	private static final Set<String> bought = new HashSet<>();

	private final Handler main = new Handler(Looper.getMainLooper());
	private IBillingHandler handler;
	private boolean initialized;

	public static interface IBillingHandler {
		void onProductPurchased(String productId, TransactionDetails details);

		void onPurchaseHistoryRestored();

		void onBillingError(int errorCode, Throwable error);

		void onBillingInitialized();
	}

	public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
		this.handler = handler;
		main.post(() -> {
			if (this.handler == null)
				return;
			initialized = true;
			this.handler.onBillingInitialized();
		});
	}

	/** Only for a test's own call: purchases of productId succeed until it is consumed. */
	public static void markBought(String productId) {
		bought.add(productId);
	}

	/**
	 * Unlike the library, which opens a store purchase flow, this stub posts success only for a
	 * product passed to markBought and not yet consumed, and otherwise error 1 with a null
	 * Throwable.
	 */
	public boolean purchase(final String productId) {
		if (!initialized)
			return false;
		final boolean paid = bought.contains(productId);
		main.post(() -> {
			if (handler == null)
				return;
			if (paid)
				handler.onProductPurchased(productId, new TransactionDetails(productId));
			else
				handler.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
		});
		return true;
	}

	public boolean consumePurchase(String productId) {
		return bought.remove(productId);
	}

	public void release() {
		handler = null;
		initialized = false;
	}
}
