// Stand-in for the MoPub ads SDK (an ad service): not the real SDK, see README.
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * One process-wide listener. A shown video reports started, then one looper turn later completed
 * (a reward) and closed; a skipped one (testSetUserSkips) closes without the reward.
 */
public class MoPubRewardedVideos {
	static final Set<String> loading = Collections.synchronizedSet(new HashSet<>());
	static volatile String playing;
	private static final Set<String> loaded = Collections.synchronizedSet(new HashSet<>());
	private static MoPubRewardedVideoListener listener;
	private static boolean failNextLoad;
	private static boolean userSkips;

	public static void setRewardedVideoListener(MoPubRewardedVideoListener l) {
		listener = l;
	}

	public static void loadRewardedVideo(final String adUnitId) {
		if (!loading.add(adUnitId)) return;
		final boolean fill = !TextUtils.isEmpty(adUnitId) && !failNextLoad;
		failNextLoad = false;
		post(() -> {
			loading.remove(adUnitId);
			if (fill) loaded.add(adUnitId);
			if (listener == null) return;
			if (fill) listener.onRewardedVideoLoadSuccess(adUnitId);
			else listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
		});
	}

	public static boolean hasRewardedVideo(String adUnitId) {
		return loaded.contains(adUnitId);
	}

	public static void showRewardedVideo(final String adUnitId) {
		if (!loaded.remove(adUnitId)) {
			post(() -> {
				if (listener != null) listener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.VIDEO_PLAYBACK_ERROR);
			});
			return;
		}
		playing = adUnitId;
		final boolean skipped = userSkips;
		post(() -> {
			if (listener != null) listener.onRewardedVideoStarted(adUnitId);
			post(() -> {
				if (!skipped && listener != null) {
					listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward(true, "reward", 1));
				}
				playing = null;
				if (listener != null) listener.onRewardedVideoClosed(adUnitId);
			});
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	/** Test only: the next rewarded video load (of any unit) fails with NO_FILL. */
	public static void testSetFailNextLoad(boolean fail) {
		failNextLoad = fail;
	}

	/** Test only: the user closes every video early, so no reward is completed. */
	public static void testSetUserSkips(boolean skips) {
		userSkips = skips;
	}

	/** Test only (MoPub.testReset calls it): forgets loaded videos, the listener and the steering. */
	public static void testReset() {
		loading.clear();
		loaded.clear();
		playing = null;
		listener = null;
		failNextLoad = false;
		userSkips = false;
		MoPubInterstitial.failNextLoad = false;
		MoPubInterstitial.userClicks = false;
	}
}
