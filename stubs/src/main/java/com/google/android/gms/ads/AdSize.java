// Stand-in for the Google mobile ads SDK (an ad service): not the real SDK, see README.
package com.google.android.gms.ads;

/** An ad size in dp; width -1 = the full width of the parent. */
public final class AdSize {
	/** Smart banner: full width, 50 dp high. */
	public static final AdSize SMART_BANNER = new AdSize(-1, 50);
	final int widthDp;
	final int heightDp;

	private AdSize(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}
}
