// Stand-in for the MoPub ads SDK (an ad service): not the real SDK, see README.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** Fills for a non-empty ad unit id; a shown ad reports shown (and clicked, see testSetUserClicks), then one looper turn later dismissed. */
public class MoPubInterstitial {
	static boolean failNextLoad;
	static boolean userClicks;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String adUnitId;
	private InterstitialAdListener listener;
	private volatile boolean loading;
	private volatile boolean ready;
	private volatile boolean playing;

	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);

		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

		void onInterstitialShown(MoPubInterstitial interstitial);

		void onInterstitialClicked(MoPubInterstitial interstitial);

		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	public MoPubInterstitial(Activity activity, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** Test only: the next interstitial load (of any unit) fails with NO_FILL. */
	public static void testSetFailNextLoad(boolean fail) {
		failNextLoad = fail;
	}

	/** Test only: the user taps each shown ad once before closing it. */
	public static void testSetUserClicks(boolean clicks) {
		userClicks = clicks;
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void load() {
		if (loading) return;
		loading = true;
		final boolean fill = !TextUtils.isEmpty(adUnitId) && !failNextLoad;
		failNextLoad = false;
		handler.post(() -> {
			loading = false;
			ready = fill;
			if (listener == null) return;
			if (fill) listener.onInterstitialLoaded(this);
			else listener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
		});
	}

	public boolean isReady() {
		return ready;
	}

	/** Not while a load is in flight or an ad is ready, nor while a shown ad has not been dismissed (see resetPlayStatus). */
	public boolean isCanFetch() {
		return !loading && !ready && !playing;
	}

	public void resetPlayStatus() {
		playing = false;
	}

	public boolean show() {
		if (!ready) return false;
		ready = false;
		playing = true;
		final boolean click = userClicks;
		handler.post(() -> {
			if (listener != null) listener.onInterstitialShown(this);
			if (click && listener != null) listener.onInterstitialClicked(this);
			handler.post(() -> {
				playing = false;
				if (listener != null) listener.onInterstitialDismissed(this);
			});
		});
		return true;
	}
}
