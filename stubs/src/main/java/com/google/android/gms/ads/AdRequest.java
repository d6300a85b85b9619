// Stand-in for the Google mobile ads SDK (an ad service): not the real SDK, see README.
package com.google.android.gms.ads;

public class AdRequest {
	/** Error code of a load that found no ad. */
	static final int NO_FILL = 3;

	AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
