/*
 * Checks the rewarded-video calls against the order of callbacks the game hears. A fetched video
 * is shown, and its reward, or the lack of one, is reported by unit id between the audio start and
 * finish. Playing it uses up the fetched video.
 */
package com.calvonia.adplugin.ads;

import static org.junit.Assert.assertEquals;

import com.calvonia.adplugin.AdPlugIn;
import com.mopub.mobileads.MoPubRewardedVideos;

import org.junit.Test;

import java.util.Arrays;

public class RewardedVideoTest extends AdScene {
	@Test
	public void watchedVideoEarnsItsReward() throws Exception {
		AdPlugIn.initRewardVideo(new String[] {"r1"});
		AdPlugIn.fetchIncentivizedVideo();
		host.idle();
		assertEquals(1, AdPlugIn.ifSucFetchIncentivizedVideo());
		AdPlugIn.showIncentivizedVideo();
		host.idle();
		assertEquals(Arrays.asList("onShowAd()", "onStartAudio()", "onFinishReward(r1)", "onFinishAudio()", "onHideAd()"), host.heard);
		// Showing consumes the fetched video, so the game must fetch again before the next show.
		assertEquals(0, AdPlugIn.ifSucFetchIncentivizedVideo());
	}

	@Test
	public void videoClosedEarlyEarnsNothing() throws Exception {
		// Makes the video report an early close, which turns onFinishReward into onNotFinishReward
		// in the heard sequence.
		MoPubRewardedVideos.testSetUserSkips(true);
		AdPlugIn.initRewardVideo(new String[] {"r1"});
		AdPlugIn.fetchIncentivizedVideo();
		host.idle();
		AdPlugIn.showIncentivizedVideo();
		host.idle();
		assertEquals(Arrays.asList("onShowAd()", "onStartAudio()", "onNotFinishReward(r1)", "onFinishAudio()", "onHideAd()"), host.heard);
	}

	@Test
	public void placementPlaysItsOwnVideo() throws Exception {
		// Units pair with placements by index, so "life" maps to r2. Only the played placement is
		// expected to be used up, while "coins" stays ready.
		AdPlugIn.initRewardVideoWithPlacement(new String[] {"r1", "r2"}, new String[] {"coins", "life"}, 2);
		host.await(() -> AdPlugIn.ifSucFetchIncentivizedVideoWithPlacement("life") == 1);
		AdPlugIn.showIncentivizedVideoWithPlacement("life");
		host.idle();
		assertEquals(Arrays.asList("onShowAd()", "onStartAudio()", "onFinishReward(r2)", "onFinishAudio()", "onHideAd()"), host.heard);
		assertEquals(0, AdPlugIn.ifSucFetchIncentivizedVideoWithPlacement("life"));
		assertEquals(1, AdPlugIn.ifSucFetchIncentivizedVideoWithPlacement("coins"));
	}
}
