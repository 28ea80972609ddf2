// Stand-in for the Google Mobile Ads SDK's AdListener: callbacks for an ad's events, empty by default.
package com.google.android.gms.ads;

/**
 * Only onAdLoaded is here; the SDK's AdListener also has onAdOpened, onAdClosed and
 * onAdFailedToLoad.
 */
public abstract class AdListener {

	/** Called on the main thread once an ad has loaded. */
	public void onAdLoaded() {
	}
}
