// Stand-in for the Google mobile ads SDK (an ad service): not the real SDK, see README.
package com.google.android.gms.ads.formats;

import android.graphics.Color;

import com.google.android.gms.ads.AdListener;

public class NativeAppInstallAd extends NativeAd {
	private final Image icon;

	public interface OnAppInstallAdLoadedListener {
		void onAppInstallAdLoaded(NativeAppInstallAd ad);
	}

	public NativeAppInstallAd(String adUnitId, NativeAdOptions options, AdListener listener) {
		super(adUnitId, "Install", options, listener);
		icon = image("icon", Color.rgb(230, 120, 0));
	}

	public Image getIcon() {
		return icon;
	}

	/** 3.0 to 5.0, from the ad unit id. */
	public Double getStarRating() {
		// Never null here, unlike the Mobile Ads SDK.
		return 3.0 + (adUnitId.hashCode() & 0x7fffffff) % 21 / 10.0;
	}
}
