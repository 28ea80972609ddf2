// Stand-in for the in-app billing helper's BillingManager: a store that answers unpaid. Nothing is
// bought unless a test records it with recordPurchaseForTest. No service is bound and nothing is
// sent over a network; the public key is ignored.
package com.britenor.util.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class BillingManager {

	private static final String TAG = "BillingManager";

	/** How long the store takes to answer the inventory query. */
	private static final long SETUP_MILLIS = 200;

	/** Products recorded as bought; only tests add to it. Safe to read from the game's thread. */
	private static final Set<String> purchasedSkus = new CopyOnWriteArraySet<>();

	public String[] nonConsumablesSKUs;
	public IabHelper.QueryInventoryFinishedListener mGotInventoryListener;
	public IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;

	private boolean debugLogging;

	public BillingManager(Activity activity, String base64PublicKey) {
		// Neither the activity nor the key is needed: there is no store to talk to.
	}

	public void setDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	/**
	 * Reports the inventory, only the products recorded as bought, on the main thread a moment
	 * later, as a store's answer arrives after the game has started.
	 */
	public void startSetup() {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mGotInventoryListener != null) {
					mGotInventoryListener.onQueryInventoryFinished(
							new IabResult(IabResult.OK, "Inventory refreshed"), new Inventory(purchasedSkus));
				}
			}
		}, SETUP_MILLIS);
	}

	/** Succeeds only for a product recorded as bought; otherwise fails with no purchase. */
	public void launchPurchaseFlow(Activity activity, String sku) {
		if (mPurchaseFinishedListener == null) {
			return;
		}
		if (purchasedSkus.contains(sku)) {
			mPurchaseFinishedListener.onIabPurchaseFinished(
					new IabResult(IabResult.OK, "Purchase successful"), new Purchase(sku));
		} else {
			mPurchaseFinishedListener.onIabPurchaseFinished(
					new IabResult(IabResult.USER_CANCELED, "User cancelled: " + sku + " not bought"), null);
		}
	}

	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		if (debugLogging) {
			Log.d(TAG, "Query inventory finished: " + result);
		}
	}

	public void onPurchaseFinished(IabResult result, Purchase purchase) {
		if (debugLogging) {
			Log.d(TAG, "Purchase finished: " + result + ", sku: " + (purchase == null ? "none" : purchase.getSku()));
		}
	}

	/** Test use only: records a product as bought. */
	public static void recordPurchaseForTest(String sku) {
		purchasedSkus.add(sku);
	}

	/** Test use only: forgets every product recorded as bought. */
	public static void clearPurchasesForTest() {
		purchasedSkus.clear();
	}
}
