// Stand-in for the Google mobile ads SDK (an ad service): not the real SDK, see README.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner: a load for a non-empty ad unit id shows a placeholder ad of the set size. An empty id
 * gets onAdFailedToLoad(3) after a 1 s round trip, so a listener that reloads on failure does not
 * keep the looper busy.
 */
public class AdView extends FrameLayout {
	private AdSize adSize = AdSize.SMART_BANNER;
	private String adUnitId;
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		final String unit = adUnitId;
		Handler handler = new Handler(Looper.getMainLooper());
		// An unset id fails after 1 s here, unlike the Mobile Ads SDK, which throws
		// IllegalStateException.
		if (TextUtils.isEmpty(unit)) {
			handler.postDelayed(() -> {
				if (listener != null) listener.onAdFailedToLoad(AdRequest.NO_FILL);
			}, 1000);
			return;
		}
		handler.post(() -> {
			float density = getResources().getDisplayMetrics().density;
			TextView ad = new TextView(getContext());
			ad.setText("Ad " + unit);
			ad.setGravity(Gravity.CENTER);
			ad.setTextColor(Color.WHITE);
			ad.setBackgroundColor(Color.rgb(0, 150, 90));
			removeAllViews();
			addView(ad, new LayoutParams(adSize.widthDp < 0 ? LayoutParams.MATCH_PARENT : (int) (adSize.widthDp * density),
					(int) (adSize.heightDp * density), Gravity.CENTER_HORIZONTAL));
			if (listener != null) listener.onAdLoaded();
		});
	}
}
