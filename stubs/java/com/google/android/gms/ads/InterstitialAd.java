// Stand-in for the Google Mobile Ads SDK's InterstitialAd: "loading" finishes on the next pass of
// the main looper, and show() opens a plain placeholder dialog. Nothing is sent over a network.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private final Context context;
	private AdListener adListener;
	private boolean loaded;

	/** The context must be an Activity, since show() opens a dialog in it. */
	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		// The placeholder shows no real ads, so the unit id is not used.
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/** Finishes later on the main looper, so a listener set right after this call is still told. */
	public void loadAd(AdRequest request) {
		// No unit id is needed here, unlike the SDK, which throws IllegalStateException when
		// loadAd comes before setAdUnitId.
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				loaded = true;
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
	}

	/** Shows the placeholder once per load; the back key closes it. */
	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		new AlertDialog.Builder(context)
				.setTitle("Ad")
				.setMessage("Advertisement placeholder")
				.show();
	}
}
