// Stand-in for the Google mobile ads SDK (an ad service): not the real SDK, see README.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** Fills for a non-empty ad unit id; a shown ad reports opened, then one looper turn later closed. */
public final class InterstitialAd {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdListener listener;
	private volatile boolean loading;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (loading) return;
		loading = true;
		// An unset id gives a failed load here, unlike the Mobile Ads SDK, which throws.
		final boolean fill = !TextUtils.isEmpty(adUnitId);
		handler.post(() -> {
			loading = false;
			loaded = fill;
			if (listener == null) return;
			if (fill) listener.onAdLoaded();
			else listener.onAdFailedToLoad(AdRequest.NO_FILL);
		});
	}

	public boolean isLoading() {
		return loading;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) return;
		loaded = false;
		handler.post(() -> {
			if (listener != null) listener.onAdOpened();
			handler.post(() -> {
				if (listener != null) listener.onAdClosed();
			});
		});
	}
}
