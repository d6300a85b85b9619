// Stand-in for the Google mobile ads SDK (an ad service): not the real SDK, see README.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

/** Shows a native ad; clicking it opens the ad (AdListener.onAdOpened). */
public class NativeContentAdView extends FrameLayout {
	public NativeContentAdView(Context context) {
		super(context);
	}

	public void setNativeAd(NativeContentAd ad) {
		ad.bind(this);
	}
}
