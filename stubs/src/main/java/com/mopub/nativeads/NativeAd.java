// Stand-in for the MoPub ads SDK (an ad service): not the real SDK, see README.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Set;

/** A loaded native ad; its texts come from the ad unit id, and it is drawn by the renderer it was loaded for. */
public class NativeAd {
	final String title;
	final String text;
	final Set<RequestParameters.NativeAdAsset> assets;
	private final MoPubAdRenderer renderer;

	NativeAd(String adUnitId, MoPubAdRenderer renderer, Set<RequestParameters.NativeAdAsset> assets) {
		this.title = "Ad " + adUnitId;
		this.text = "Sponsored text for " + adUnitId;
		this.renderer = renderer;
		this.assets = assets;
	}

	View createAdView(Context context, ViewGroup parent) {
		return renderer.render(context, parent, this);
	}
}
