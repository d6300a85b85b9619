/*
 * Exercises interstitial loading and showing through AdPlugIn, using test switches on
 * MoPubInterstitial and a main looper clock that moves only through later. The tests cover several
 * cases: the callback order for fetch, show, click and hide; the show interval, counted from the
 * start and again from each close; an immediate refetch after a failed load; placements with an
 * AdMob back-fill and a loading overlay; the placement retry back-off; and the AdMob start
 * interstitial that can be shown once.
 */
package com.calvonia.adplugin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.AnimationHandler;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvonia.adplugin.AdPlugIn;
import com.calvonia.adplugin.WfLoadingView;
import com.mopub.mobileads.MoPubInterstitial;

import org.junit.Test;

import java.util.Arrays;

public class InterstitialTest extends AdScene {
	@Test
	public void interstitialIsFetchedShownClickedAndClosed() throws Exception {
		// With simulated clicks, onClickAd comes between onShowAd and onHideAd, so the test
		// asserts the whole callback list in order.
		MoPubInterstitial.testSetUserClicks(true);
		AdPlugIn.initIntersitial(new String[] {"i1"});
		// An interval of 0 lets the fetched ad be shown at once, with no gap counted from the
		// start.
		AdPlugIn.setShowInterstitialInterval(0);
		AdPlugIn.fetchBigAd();
		host.idle();
		assertEquals(1, AdPlugIn.isBigAdAvailable());
		AdPlugIn.showBigAd();
		host.idle();
		assertEquals(Arrays.asList("onFetchSucceededAd()", "onShowAd()", "onClickAd()", "onHideAd()"), host.heard);
		// Showing uses up the ad, so availability stays 0 until another fetch.
		assertEquals(0, AdPlugIn.isBigAdAvailable());
	}

	@Test
	public void showIntervalHoldsTheNextAdBack() throws Exception {
		AdPlugIn.initIntersitial(new String[] {"i1"});
		AdPlugIn.setShowInterstitialInterval(30);
		AdPlugIn.fetchBigAd();
		host.idle();
		AdPlugIn.showBigAd(); // within 30 s of the start
		host.idle();
		// The ad is loaded but still counts as unavailable, and nothing was shown. After later(30)
		// the interval has passed and it counts as available.
		assertEquals(0, AdPlugIn.isBigAdAvailable());
		assertFalse(host.heard("onShowAd()"));
		later(30);
		assertEquals(1, AdPlugIn.isBigAdAvailable());
		AdPlugIn.showBigAd();
		host.idle();
		AdPlugIn.fetchBigAd();
		host.idle();
		assertEquals(2, count("onFetchSucceededAd()"));
		assertEquals(0, AdPlugIn.isBigAdAvailable()); // 30 s count again from the close
		// With 0 passed as the interval, the freshly loaded ad counts as available and can be
		// shown despite the gap since the close.
		assertEquals(1, AdPlugIn.isBigAdAvailable(0));
		AdPlugIn.showBigAd(0);
		host.idle();
		assertEquals(2, count("onHideAd()"));
	}

	@Test
	public void failedLoadMayBeFetchedAgainAtOnce() throws Exception {
		AdPlugIn.initIntersitial(new String[] {"i1"});
		MoPubInterstitial.testSetFailNextLoad(true);
		AdPlugIn.fetchBigAd();
		host.idle();
		// A failed load sends only onFetchFailedAd and leaves nothing available. The next
		// fetchBigAd is not held back and succeeds.
		assertEquals(Arrays.asList("onFetchFailedAd()"), host.heard);
		assertEquals(0, AdPlugIn.isBigAdAvailable(0));
		AdPlugIn.fetchBigAd();
		host.idle();
		assertEquals(1, AdPlugIn.isBigAdAvailable(0));
	}

	@Test
	public void placementShowsItsAdOrElseTheAdmobBackFill() throws Exception {
		AdPlugIn.setLoadingViewText("One moment");
		AdPlugIn.setBackFillAdmobInterstitial("adm");
		AdPlugIn.initIntersitialWithPlacement(new String[] {"u1", ""}, new String[] {"home", "level"}, 2);
		// await polls because the placement loads may involve background threads. Passing interval
		// 0 tests only whether the ad is loaded.
		host.await(() -> AdPlugIn.isBigAdAvailableWithPlacementInterval("home", 0) == 1);
		assertEquals(0, AdPlugIn.isBigAdAvailableWithPlacement("home")); // the default 60 s from the start
		AdPlugIn.showBigAdWithPlacementInterval("home", 0);
		boolean[] upWhileShowing = {false};
		// This check is queued behind the show's main-thread work, so it records whether the
		// overlay is up while the ad shows, before its delayed hide.
		new Handler(Looper.getMainLooper()).post(() -> upWhileShowing[0] = loadingOverlay().getVisibility() == View.VISIBLE);
		host.idle();
		assertTrue(upWhileShowing[0]);
		assertEquals(1, count("onHideAd()"));
		// Moving the clock one second takes it past the overlay's delayed hide, and await then
		// lets that work reach the view.
		later(1);
		host.await(() -> loadingOverlay().getVisibility() == View.GONE); // half a second after the close

		// With no interval left, the "level" placement is judged only on whether an ad can be
		// shown.
		AdPlugIn.setShowInterstitialInterval(0);
		assertEquals(1, AdPlugIn.isBigAdAvailableWithPlacement("level")); // its unit has no fill: AdMob's ad stands in
		AdPlugIn.showBigAdWithPlacement("level");
		host.idle();
		assertEquals(2, count("onShowAd()"));
		assertEquals(2, count("onHideAd()"));

		// the overlay's spinner runs one animation however often it is measured, and none out of the window
		View overlay = loadingOverlay();
		ViewGroup content = (ViewGroup) overlay.getParent();
		// Detaching and re-adding the overlay puts the spinner back in the window. The three
		// forced measure passes that follow check that measuring does not stack extra animations.
		content.removeView(overlay);
		content.addView(overlay);
		WfLoadingView spinner = find(WfLoadingView.class).get(0);
		for (int pass = 0; pass < 3; pass++) {
			spinner.forceLayout();
			spinner.measure(0, 0);
		}
		assertEquals(1, AnimationHandler.getAnimationCount());
		content.removeView(overlay);
		assertEquals(0, AnimationHandler.getAnimationCount());
	}

	private View loadingOverlay() {
		// The overlay is found as the parent of the TextView that shows the text given to
		// setLoadingViewText, and get fails the test if no such view exists.
		return (View) find(TextView.class).stream().filter(t -> t.getText().toString().equals("One moment")).findFirst().get().getParent();
	}

	@Test
	public void failedPlacementLoadIsRetriedAfterItsBackOff() throws Exception {
		AdPlugIn.initIntersitial(new String[] {"i0"}); // the SDK is up, as after the game's first ad set-up
		host.idle();
		// Only the next load fails, so the placement's first attempt fails and a later retry can
		// succeed.
		MoPubInterstitial.testSetFailNextLoad(true);
		AdPlugIn.initIntersitialWithPlacement(new String[] {"u1"}, new String[] {"home"}, 1);
		host.awaitHeard("onFetchFailedAd()");
		// Four seconds on the looper clock stays short of the 5 s back-off that follows the
		// failure.
		later(4);
		Thread.sleep(5500); // the next 5 s round comes within the 5 s back-off
		host.idle();
		assertFalse(host.heard("onFetchSucceededAd()"));
		// One more second reaches the back-off, so the next polling round's retry succeeds.
		later(1);
		host.awaitHeard("onFetchSucceededAd()");
	}

	@Test
	public void admobStartInterstitialIsShownOnce() throws Exception {
		AdPlugIn.initStartInterstitialAdmob("app-1", "start");
		host.idle();
		// The start interstitial is loaded by init. After one show, its can-show flag returns to
		// 0.
		assertEquals(1, AdPlugIn.isStartInterstitialAdmobCanShow());
		AdPlugIn.showStartInterstitialAdmob();
		host.idle();
		assertEquals(Arrays.asList("onFetchSucceededAd()", "onShowAd()", "onHideAd()"), host.heard);
		assertEquals(0, AdPlugIn.isStartInterstitialAdmobCanShow());
	}
}
