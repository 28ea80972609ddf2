// Stand-in for the in-app billing helper's IabHelper: only the two listener interfaces are used.
package com.britenor.util.billing;

public final class IabHelper {

	private IabHelper() {
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}
}
