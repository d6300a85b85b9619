// Stand-in for the Google mobile ads SDK (an ad service): not the real SDK, see README.
package com.google.android.gms.ads.formats;

import android.graphics.Color;

import com.google.android.gms.ads.AdListener;

public class NativeContentAd extends NativeAd {
	private final Image logo;

	public interface OnContentAdLoadedListener {
		void onContentAdLoaded(NativeContentAd ad);
	}

	public NativeContentAd(String adUnitId, NativeAdOptions options, AdListener listener) {
		super(adUnitId, "Open", options, listener);
		logo = image("logo", Color.rgb(120, 60, 180));
	}

	public Image getLogo() {
		return logo;
	}
}
