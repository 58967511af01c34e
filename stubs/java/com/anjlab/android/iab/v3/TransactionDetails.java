// Stand-in for the in-app billing transaction record (outside library not available here).
package com.anjlab.android.iab.v3;

/**
 * Only productId is carried in this stub, unlike the library's record, which also holds order and
 * purchase data.
 */
public class TransactionDetails {
	public final String productId;

	public TransactionDetails(String productId) {
		this.productId = productId;
	}
}
