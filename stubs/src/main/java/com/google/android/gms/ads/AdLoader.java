// Stand-in for the Google mobile ads SDK (an ad service): not the real SDK, see README.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Loads one native ad per request for a non-empty ad unit id: an app-install ad when that format
 * is registered, else a content ad; an empty id gives onAdFailedToLoad(3).
 */
public class AdLoader {
	private final Builder builder;

	private AdLoader(Builder builder) {
		this.builder = builder;
	}

	public void loadAd(PublisherAdRequest request) {
		final Builder b = builder;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (TextUtils.isEmpty(b.adUnitId) || (b.appInstallListener == null && b.contentListener == null)) {
				if (b.adListener != null) b.adListener.onAdFailedToLoad(AdRequest.NO_FILL);
			} else if (b.appInstallListener != null) {
				b.appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd(b.adUnitId, b.options, b.adListener));
			} else {
				b.contentListener.onContentAdLoaded(new NativeContentAd(b.adUnitId, b.options, b.adListener));
			}
		});
	}

	public static class Builder {
		private final String adUnitId;
		private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
		private NativeContentAd.OnContentAdLoadedListener contentListener;
		private AdListener adListener;
		private NativeAdOptions options = new NativeAdOptions.Builder().build();

		public Builder(Context context, String adUnitId) {
			this.adUnitId = adUnitId;
		}

		public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
			appInstallListener = listener;
			return this;
		}

		public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
			contentListener = listener;
			return this;
		}

		public Builder withAdListener(AdListener listener) {
			adListener = listener;
			return this;
		}

		public Builder withNativeAdOptions(NativeAdOptions options) {
			this.options = options;
			return this;
		}

		public AdLoader build() {
			return new AdLoader(this);
		}
	}
}
