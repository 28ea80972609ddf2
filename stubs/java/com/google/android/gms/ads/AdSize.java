// Stand-in for the Google Mobile Ads SDK's AdSize: a fixed ad size in dp; only BANNER is used.
package com.google.android.gms.ads;

public final class AdSize {

	/** The standard 320x50 dp banner. */
	public static final AdSize BANNER = new AdSize(320, 50);

	final int widthDp;
	final int heightDp;

	private AdSize(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}
}
