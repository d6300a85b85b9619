// Stand-in for the MoPub ads SDK (an ad service): not the real SDK, see README.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class AdapterHelper {
	private final Context context;

	public AdapterHelper(Context context, int start, int interval) {
		this.context = context;
	}

	/** Always a new view; viewBinder is only a placeholder, the ad is drawn by the renderer it was loaded for. */
	public View getAdView(View convertView, ViewGroup parent, NativeAd nativeAd, ViewBinder viewBinder) {
		return nativeAd.createAdView(context, parent);
	}
}
