// Stand-in for the MoPub ads SDK (an ad service): not the real SDK, see README.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner: a load for a non-empty ad unit id shows a 320x50 dp placeholder ad; a click reports onBannerClicked. */
public class MoPubView extends FrameLayout {
	private String adUnitId;
	private BannerAdListener listener;
	private int adWidth;
	private int adHeight;
	private boolean destroyed;

	public interface BannerAdListener {
		void onBannerLoaded(MoPubView banner);

		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

		void onBannerClicked(MoPubView banner);

		void onBannerExpanded(MoPubView banner);

		void onBannerCollapsed(MoPubView banner);
	}

	public MoPubView(Context context) {
		super(context);
		setOnClickListener(v -> {
			if (adHeight > 0 && listener != null) listener.onBannerClicked(this);
		});
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setBannerAdListener(BannerAdListener listener) {
		this.listener = listener;
	}

	/** Width and height of the loaded ad in dp; 0 before a load. */
	public int getAdWidth() {
		return adWidth;
	}

	public int getAdHeight() {
		return adHeight;
	}

	public void loadAd() {
		final String unit = adUnitId;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (destroyed) return;
			if (TextUtils.isEmpty(unit)) {
				if (listener != null) listener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
				return;
			}
			adWidth = 320;
			adHeight = 50;
			float density = getResources().getDisplayMetrics().density;
			TextView ad = new TextView(getContext());
			ad.setText("Ad " + unit);
			ad.setGravity(Gravity.CENTER);
			ad.setTextColor(Color.WHITE);
			ad.setBackgroundColor(Color.rgb(0, 120, 200));
			removeAllViews();
			addView(ad, new LayoutParams((int) (adWidth * density), (int) (adHeight * density), Gravity.CENTER_HORIZONTAL));
			if (listener != null) listener.onBannerLoaded(this);
		});
	}

	public void destroy() {
		destroyed = true;
		listener = null;
		removeAllViews();
	}
}
