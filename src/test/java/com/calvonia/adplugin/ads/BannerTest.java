/*
 * Drives AdPlugIn's banner calls and checks view placement, visibility and heights. The first test
 * loads a bottom banner. It then sets up a second, hidden banner at the top through
 * initBannerCustom and steps it through show, hide and remove. The second test starts the AdMob
 * native banner from a thread other than the main one.
 */
package com.calvonia.adplugin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.RelativeLayout;

import com.calvonia.adplugin.AdPlugIn;
import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.MoPubView;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class BannerTest extends AdScene {
	@Test
	@Config(qualifiers = "large")
	public void bannersAreFetchedShownHiddenAndRemoved() throws Exception {
		AdPlugIn.initBanner(new String[] {"b1"}, 1);
		// The first banner loads asynchronously, so the looper runs until the fetch flag turns 1.
		host.await(() -> AdPlugIn.ifSucFetchBanner() == 1);
		MoPubView b1 = find(MoPubView.class).get(0);
		assertTrue(b1.isShown());
		assertNotEquals(0, rules(b1)[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(50, AdPlugIn.getBannerHeightPx()); // the loaded ad's
		assertEquals(90, AdPlugIn.getBannerHeightPxHavePad()); // a tablet's slot

		AdPlugIn.initBannerCustom(new String[] {"b2"}, 1, 0, 0); // at the top, hidden
		// After the new set-up, the fetch flag reads 0 until fetchBanner runs. The first view
		// stays in the tree, so the new banner is the second MoPubView found.
		assertEquals(0, AdPlugIn.ifSucFetchBanner());
		AdPlugIn.fetchBanner();
		host.idle();
		assertEquals(1, AdPlugIn.ifSucFetchBanner());
		MoPubView b2 = find(MoPubView.class).get(1);
		assertEquals("b2", b2.getAdUnitId());
		assertNotEquals(0, rules(b2)[RelativeLayout.ALIGN_PARENT_TOP]);
		assertFalse(b2.isShown());
		AdPlugIn.showBanner();
		host.idle();
		assertTrue(b2.isShown());
		AdPlugIn.hideBanner();
		host.idle();
		assertFalse(b2.isShown());
		AdPlugIn.removeBanner();
		host.idle();
		assertNull(b2.getParent());
	}

	@Test
	public void admobNativeBannerIsShownAndHidden() throws Exception {
		// join makes the engine thread finish before the looper is idled, so whatever it handed to
		// the main thread has run before the assertions.
		Thread engine = new Thread(() -> AdPlugIn.initNativeBanner("nb")); // the game engine's thread
		engine.start();
		engine.join();
		host.idle();
		assertEquals(1, AdPlugIn.ifSucFetchNativeBanner());
		AdView banner = find(AdView.class).get(0);
		assertFalse(banner.isShown());
		AdPlugIn.showNativeBanner();
		host.idle();
		assertTrue(banner.isShown());
		AdPlugIn.hideNativeBanner();
		host.idle();
		assertFalse(banner.isShown());
	}

	private static int[] rules(MoPubView v) {
		return ((RelativeLayout.LayoutParams) v.getLayoutParams()).getRules();
	}
}
