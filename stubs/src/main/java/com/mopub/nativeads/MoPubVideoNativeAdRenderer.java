// Stand-in for the MoPub ads SDK (an ad service): not the real SDK, see README.
package com.mopub.nativeads;

public class MoPubVideoNativeAdRenderer extends MoPubAdRenderer {
	public MoPubVideoNativeAdRenderer(MediaViewBinder viewBinder) {
		super(viewBinder);
	}
}
