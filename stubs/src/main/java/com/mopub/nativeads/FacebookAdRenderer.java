// Stand-in for the MoPub ads SDK (an ad service): not the real SDK, see README.
package com.mopub.nativeads;

public class FacebookAdRenderer extends MoPubAdRenderer {
	public FacebookAdRenderer(ViewBinder viewBinder) {
		super(viewBinder);
	}
}
