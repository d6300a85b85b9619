// Stand-in for the MoPub ads SDK (an ad service): not the real SDK, see README.
package com.mopub.nativeads;

public class GooglePlayServicesAdRenderer extends MoPubAdRenderer {
	public GooglePlayServicesAdRenderer(ViewBinder viewBinder) {
		super(viewBinder);
	}
}
