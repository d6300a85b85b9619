package com.calvonia.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.calvonia.adplugin.AdPlugIn;
import com.calvonia.adplugin.GameHost;
import com.calvonia.adplugincore.PromotionManager;
import com.calvonia.adplugincore.ResourceLookup;
import com.calvonia.adplugincore.VideoManager;
import com.calvonia.feedserver.FeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PushAdTest {
	/**
	 * The game's package is appended to pick the feed, and the port matches the one serve uses.
	 */
	static final String FEED = "http://127.0.0.1:12345/interstitiel_android?app=";
	FeedServer server;
	GameHost host;

	/** Fresh managers, and the feed server on the push ad port serving src/test/resources/push. */
	static FeedServer serve() throws Exception {
		System.setProperty("calvonia.feed.host", "127.0.0.1");
		// Each manager's private instance is replaced with a newly constructed one, so no ad or
		// loading state carries over between tests.
		for (Class<?> c : new Class<?>[] { PromotionManager.class, VideoManager.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, c.getDeclaredConstructor().newInstance());
		}
		// An empty name resolves to the /push folder itself as the served root.
		return FeedServer.start(12345, res(""));
	}

	static File res(String name) throws Exception {
		return new File(PushAdTest.class.getResource("/push/" + name).toURI());
	}

	/**
	 * Reads a private field by reflection; tests use it to poll the manager's promotion and
	 * loading fields.
	 */
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static View view(Activity a, String id) {
		return a.findViewById(ResourceLookup.getResourceId(a.getPackageName(), "id", id));
	}

	/**
	 * Reads the activities recorded as started for the application rather than for host.activity.
	 */
	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static SharedPreferences prefs() {
		Context app = RuntimeEnvironment.getApplication();
		return app.getSharedPreferences(app.getPackageName() + ".promotion", Context.MODE_PRIVATE);
	}

	@Before
	public void setUp() throws Exception {
		server = serve();
		host = GameHost.start();
		// Start-up callbacks are dropped so each test sees only its own.
		host.heard.clear();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Waits until the game heard the banner of the package open, then runs the started screen. */
	PromotionActivity opened(String pkg) throws Exception {
		// Waits for the start callback before taking the next started intent, which must be for
		// PromotionActivity, then runs that screen through setup.
		host.awaitHeard("onPushAdStartWithName(" + pkg + ")");
		Intent intent = nextStarted();
		assertEquals(PromotionActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(PromotionActivity.class, intent).setup().get();
	}

	@Test
	public void addPushAdShowsTheBannerOnceLoadedAndATapOpensTheStore() throws Exception {
		AdPlugIn.addPushAd("com.example.game", 0);
		PromotionActivity screen = opened("com.example.puzzle");
		// The banner shown counts one display under its campaign's key.
		assertEquals(1, prefs().getInt("default-101-displayCount", 0));

		// A banner tap finishes the screen and reports the click in both forms. It also opens the
		// store page and counts one install.
		view(screen, "banner_image").performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Arrays.asList("onPushAdStart()", "onPushAdStartWithName(com.example.puzzle)",
				"onPushAdClick()", "onPushAdClickWithName(com.example.puzzle)"), host.heard);
		assertEquals("market://details?id=com.example.puzzle", nextStarted().getDataString());
		assertEquals(1, prefs().getInt("com.example.puzzle-installCount", 0));
	}

	@Test
	public void prefetchedPushAdIsReportedReadyAndShownOnDemand() throws Exception {
		AdPlugIn.initPushAd();
		assertEquals(0, AdPlugIn.ifSucFetchPushAd());
		// Type 2 only prefetches: the ready flag turns 1 while nothing is heard and no screen
		// starts.
		AdPlugIn.fetchPushAd(FEED + "com.example.game", 2);
		host.await(() -> AdPlugIn.ifSucFetchPushAd() == 1);
		assertTrue(host.heard.isEmpty());
		assertNull(nextStarted());

		AdPlugIn.showPushAd();
		PromotionActivity screen = opened("com.example.puzzle");
		// The intent carries the path of the downloaded banner, which exists while the screen is
		// open.
		File banner = new File(screen.getIntent().getStringExtra("com.calvonia.EXTRA_TMP_IMAGE_PATH"));
		assertTrue(banner.isFile());
		view(screen, "closeBtn").performClick();
		assertTrue(screen.isFinishing());
		// This is the third callback, after the two start ones.
		assertEquals("onPushAdClose()", host.heard.get(2));
		// the downloaded banner is removed with the screen, and the ad is used up
		assertFalse(banner.exists());
		assertEquals(0, AdPlugIn.ifSucFetchPushAd());
	}

	@Test
	public void localPushAdOpensOnTheGamesImageWithOrWithoutInstallButton() throws Exception {
		File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "local.png");
		Files.copy(res("puzzle.png").toPath(), image.toPath());
		AdPlugIn.showLocalPushAd(image.getPath(), "com.example.local", 1);
		PromotionActivity screen = opened("com.example.local");
		// Mode 1 shows the install button, and tapping it reports a click just as a banner tap
		// does.
		assertEquals(View.VISIBLE, view(screen, "installBtn").getVisibility());
		view(screen, "installBtn").performClick();
		assertEquals(Arrays.asList("onPushAdStart()", "onPushAdStartWithName(com.example.local)",
				"onPushAdClick()", "onPushAdClickWithName(com.example.local)"), host.heard);

		host.heard.clear();
		// REPLACE_EXISTING lets the copy succeed whether or not the previous screen's file is
		// still there.
		Files.copy(res("puzzle.png").toPath(), image.toPath(), StandardCopyOption.REPLACE_EXISTING);
		AdPlugIn.showLocalPushAd(image.getPath(), "com.example.local", 0);
		screen = opened("com.example.local");
		// Mode 0 hides the install button; back then closes the screen and reports onPushAdClose.
		assertEquals(View.GONE, view(screen, "installBtn").getVisibility());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		assertEquals("onPushAdClose()", host.heard.get(2));

		// the image went with the last screen: this one opens without it and still closes
		AdPlugIn.showLocalPushAd(image.getPath(), "com.example.local", 1);
		view(opened("com.example.local"), "closeBtn").performClick();
		// Index 5: the third screen's two start callbacks sit at 3 and 4, after the close at 2.
		assertEquals("onPushAdClose()", host.heard.get(5));
	}

	@Test
	public void campaignsStopAtTheirDisplayLimitCountingStoredDisplays() throws Exception {
		// shown once in an earlier session: its limit (repeat 1) is reached already
		prefs().edit().putInt("default-201-displayCount", 1).commit();
		for (int round = 0; round < 3; round++) {
			AdPlugIn.addPushAd("com.example.limits", 0);
			// Each round waits until the manager's promotion field is null again before the next
			// addPushAd.
			host.await(() -> field(PromotionManager.getInstance(), "promotion") == null);
		}
		// Only the second campaign is shown, in two rounds, and the third round shows nothing. The
		// first campaign's stored count stays 1 and the second's reaches 2.
		assertEquals(Arrays.asList("onPushAdStart()", "onPushAdStartWithName(com.example.second)",
				"onPushAdStart()", "onPushAdStartWithName(com.example.second)"), host.heard);
		assertEquals(1, prefs().getInt("default-201-displayCount", 0));
		assertEquals(2, prefs().getInt("default-202-displayCount", 0));
	}

	@Test
	public void failedFetchesStayNotReadyLeaveNoFileAndDoNotBlockTheNext() throws Exception {
		AdPlugIn.initPushAd();
		// image missing (404), feed that does not parse, server not reachable
		for (String url : new String[] { FEED + "com.example.noimage", FEED + "com.example.broken", "http://127.0.0.1:1/feed" }) {
			AdPlugIn.fetchPushAd(url, 2);
			// Each attempt is awaited until the manager stops loading, and none leaves the ad
			// ready.
			host.await(() -> !(Boolean) field(PromotionManager.getInstance(), "loading"));
			assertEquals(url, 0, AdPlugIn.ifSucFetchPushAd());
		}
		// No failed attempt leaves a file in the promotion cache folder.
		assertEquals(0, PromotionHelper.cacheFolder(RuntimeEnvironment.getApplication(), "promotion").list().length);
		// a feed downloaded after its activity was collected
		final int[] failed = {0};
		// Loaded with a null activity, the loader reports failure code 1 through its callback.
		new CampaignLoader(null, FEED + "com.example.game", new CampaignLoader.Callback() {
			public void onLoaded(CampaignList campaignList) {}
			public void onFailure(int errorCode) { failed[0] = errorCode; }
		}).load();
		host.await(() -> failed[0] == 1);

		// After the failures a good fetch still makes the ad ready, with no callback to the game.
		AdPlugIn.fetchPushAd(FEED + "com.example.game", 2);
		host.await(() -> AdPlugIn.ifSucFetchPushAd() == 1);
		assertTrue(host.heard.isEmpty());
	}
}
