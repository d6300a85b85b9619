// Stand-in for the Google mobile ads SDK (an ad service): not the real SDK, see README.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

/** Shows a native ad; clicking it opens the ad (AdListener.onAdOpened). */
public class NativeAppInstallAdView extends FrameLayout {
	public NativeAppInstallAdView(Context context) {
		super(context);
	}

	public void setNativeAd(NativeAppInstallAd ad) {
		ad.bind(this);
	}
}
