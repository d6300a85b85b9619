// Stand-in for the Google mobile ads SDK (an ad service): not the real SDK, see README.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;
import java.util.List;

/** What both native formats share; texts and images are made from the ad unit id. A click on the bound view opens the ad. */
public abstract class NativeAd {
	final String adUnitId;
	private final String callToAction;
	private final List<Image> images = new ArrayList<>();
	private final AdListener listener;

	NativeAd(String adUnitId, String callToAction, NativeAdOptions options, AdListener listener) {
		this.adUnitId = adUnitId;
		this.callToAction = callToAction;
		this.listener = listener;
		// Asking for several images always gives three here; in the Mobile Ads SDK the count
		// depends on the ad.
		int count = options != null && options.multipleImages ? 3 : 1;
		for (int i = 0; i < count; i++) {
			images.add(image("image" + i, Color.rgb(0, 120, 200)));
		}
	}

	Image image(String name, int color) {
		return new Image(Uri.parse("content://ads.example/" + Uri.encode(adUnitId) + "/" + name), new ColorDrawable(color));
	}

	public CharSequence getHeadline() {
		return "Ad " + adUnitId;
	}

	public CharSequence getBody() {
		return "Sponsored text for " + adUnitId;
	}

	public CharSequence getCallToAction() {
		return callToAction;
	}

	public List<Image> getImages() {
		return images;
	}

	void bind(View view) {
		view.setOnClickListener(v -> new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) listener.onAdOpened();
		}));
	}

	public static class Image {
		private final Uri uri;
		private final Drawable drawable;

		Image(Uri uri, Drawable drawable) {
			this.uri = uri;
			this.drawable = drawable;
		}

		public Uri getUri() {
			return uri;
		}

		public Drawable getDrawable() {
			return drawable;
		}
	}
}
