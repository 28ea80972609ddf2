// Stand-in for the Google Mobile Ads SDK's AdView: a grey "Ad" placeholder of the banner's size.
// Nothing is fetched or sent over a network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	private AdSize adSize;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.DKGRAY);
		setGravity(Gravity.CENTER);
		setText("Ad");
	}

	public void setAdUnitId(String adUnitId) {
		// The placeholder shows no real ads, so the unit id is not used.
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
		requestLayout();
	}

	/**
	 * The size and unit id are never checked here, unlike the SDK's AdView, which throws
	 * IllegalStateException when either is unset.
	 */
	public void loadAd(AdRequest request) {
		// The placeholder is already showing; there is nothing to load.
	}

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (adSize == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		int width = Math.round(adSize.widthDp * density);
		int height = Math.round(adSize.heightDp * density);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
}
