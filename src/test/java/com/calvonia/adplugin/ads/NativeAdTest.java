/*
 * Drives a native ad through its life from the game's calls. Init fetches an ad whose title view
 * reads "Ad <id>", and show and hide toggle that view's visibility. The two hide-and-refresh calls
 * then keep or drop the ad by its age against a limit.
 */
package com.calvonia.adplugin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.calvonia.adplugin.AdPlugIn;
import com.calvonia.adplugin.R;

import org.junit.Test;

public class NativeAdTest extends AdScene {
	@Test
	public void nativeAdIsDrawnShownHiddenAndRefreshedWhenOld() throws Exception {
		// The 30 set here is the age limit the plain hideAndRefreshNativeAds is expected to apply
		// at the end: the ad is shown for 20, then 10 more, so it reaches 30 and is dropped.
		AdPlugIn.setFetchNativeAdsInterval(30);
		AdPlugIn.initNativeAds("n1", 300, 250, 1f);
		host.await(() -> AdPlugIn.isdNativeAdsCanShow() == 1);
		TextView title = host.activity.findViewById(R.id.native_title);
		assertEquals("Ad n1", title.getText().toString());
		assertFalse(title.isShown());
		AdPlugIn.showNativeAds();
		host.idle();
		assertTrue(title.isShown());
		AdPlugIn.hideNativeAds();
		host.idle();
		assertFalse(title.isShown());

		AdPlugIn.showNativeAds();
		later(20);
		AdPlugIn.hideAndRefreshNativeAdsInterval(60);
		host.idle();
		assertFalse(title.isShown());
		assertEquals(1, AdPlugIn.isdNativeAdsCanShow()); // not yet 60 s old: kept
		AdPlugIn.showNativeAds();
		later(10);
		AdPlugIn.hideAndRefreshNativeAds(); // 30 s old: dropped, and a new one is fetched
		assertEquals(0, AdPlugIn.isdNativeAdsCanShow());
		host.await(() -> AdPlugIn.isdNativeAdsCanShow() == 1);
	}
}
