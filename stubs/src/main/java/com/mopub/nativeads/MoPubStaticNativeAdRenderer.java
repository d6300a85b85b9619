// Stand-in for the MoPub ads SDK (an ad service): not the real SDK, see README.
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer extends MoPubAdRenderer {
	public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
		super(viewBinder);
	}
}
