// Stand-in for the Google mobile ads SDK (an ad service): not the real SDK, see README.
package com.google.android.gms.ads;

/** An ad size in dp; width -1 = the full width of the parent. */
public final class d_2 {
	/** Smart banner: full width, 50 dp high. */
	public static final d_2 e = new d_2(-1, 50);
	final int widthDp;
	final int heightDp;

	private d_2(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}
}
