// Stand-in for the MoPub ads SDK (an ad service): not the real SDK, see README.
package com.mopub.mobileads;

public class MoPubRewardedVideoManager {
	/** Not while this unit is loading or has a video ready, nor while a video is playing (see resetPlayStatus). */
	public static boolean isCanFetch(String adUnitId) {
		return !MoPubRewardedVideos.loading.contains(adUnitId) && !MoPubRewardedVideos.hasRewardedVideo(adUnitId)
				&& MoPubRewardedVideos.playing == null;
	}

	public static void resetPlayStatus() {
		MoPubRewardedVideos.playing = null;
	}
}
