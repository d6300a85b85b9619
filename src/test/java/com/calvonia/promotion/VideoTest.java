/*
 * These Robolectric tests cover the plug-in's video playback: a local asset video, a
 * cross-promotion video and push-ad campaign videos. setUp starts a feed server and makes every
 * media player report a 5000 ms clip. It then builds a game activity whose assets come from the
 * zip written by gameAssets, hands that activity and the host's listener to AdPlugIn, runs the
 * host and clears what it heard, so each test records only its own callbacks. Each test calls an
 * AdPlugIn show method, and play() turns the next started intent into a VideoActivity whose
 * surface creation must leave the shared VideoManager player playing. Assertions then check
 * whether the screen is finishing, the player's position or whether it is null, and the exact
 * ordered callback strings the host heard.
 */
package com.calvonia.promotion;

import static com.calvonia.promotion.PushAdTest.nextStarted;
import static com.calvonia.promotion.PushAdTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.calvonia.adplugin.AdPlugIn;
import com.calvonia.adplugin.CallType;
import com.calvonia.adplugin.GameHost;
import com.calvonia.adplugincore.VideoManager;
import com.calvonia.feedserver.FeedServer;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
	/** The game's activity, reading its assets from the game's own package (built by the test). */
	public static class GameActivity extends Activity {
		/**
		 * Stays null until setUp assigns it after the activity is built, so lifecycle calls during
		 * setup() see the activity's normal assets.
		 */
		AssetManager assets;

		@Override
		public AssetManager getAssets() {
			return assets != null ? assets : super.getAssets();
		}
	}

	FeedServer server;
	GameHost host;

	@Before
	public void setUp() throws Exception {
		server = PushAdTest.serve();
		// MediaInfo(duration, preparationDelay): every data source is a 5000 ms clip that prepares
		// with no delay, so 2 seconds of looper time leaves the position strictly between 0 and
		// the end.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
		host = new GameHost();
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		game.assets = gameAssets();
		AdPlugIn.setMainActivity(game, CallType.CALLTYPE_CALLBYUNITY, "", "", "", "");
		AdPlugIn.setUnityListener(host.callback);
		// Runs the host once so callbacks from registration are delivered before heard is cleared
		// and do not leak into a test's expected list.
		host.idle();
		host.heard.clear();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The game's package with a video asset clip.mp4 (stored, as video assets are; the player's media info is registered). */
	static AssetManager gameAssets() throws Exception {
		File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "game.apk");
		ZipEntry entry = new ZipEntry("assets/clip.mp4");
		// A STORED entry must have its size and CRC set before putNextEntry, or ZipOutputStream
		// throws; the CRC here is that of the same 64 zero bytes written below.
		entry.setMethod(ZipEntry.STORED);
		entry.setSize(64);
		entry.setCrc(new CRC32() {{ update(new byte[64]); }}.getValue());
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(entry);
			zip.write(new byte[64]);
		}
		// AssetManager's no-argument constructor and addAssetPath are not public API, so they are
		// reached by reflection; adding the zip as an asset path makes the name clip.mp4 resolve
		// to its assets/clip.mp4 entry.
		AssetManager assets = AssetManager.class.getConstructor().newInstance();
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
		return assets;
	}

	/** Runs the started video screen and lets its surface appear, which starts the player. */
	static VideoActivity play() {
		Intent intent = nextStarted();
		// Fails here if the last show call started anything other than the video screen, or
		// nothing at all.
		assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
		VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		SurfaceView surface = (SurfaceView) view(screen, "videosurface");
		SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		// Robolectric creates no real surface, so each callback registered on the fake holder is
		// told the surface exists, and this is what starts playback.
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
			c.surfaceCreated(holder);
		// Callers must therefore show a video only once its player is prepared; an unprepared
		// player fails here.
		assertTrue(VideoManager.getInstance().player.isPlaying());
		return screen;
	}

	@Test
	public void localVideoPlaysFromAssetsAndRewindsOnCloseForAnotherPlay() throws Exception {
		AdPlugIn.initLocalVideo("clip.mp4", 640, 360);
		// not prepared yet: not ready, and nothing opens
		assertEquals(0, AdPlugIn.ifSucFetchLocalVideo());
		AdPlugIn.showLocalVideo();
		assertNull(nextStarted());
		// Running the host lets the player prepare, which moves the ready flag from 0 to 1.
		host.idle();
		assertEquals(1, AdPlugIn.ifSucFetchLocalVideo());
		AdPlugIn.showLocalVideo();
		VideoActivity screen = play();
		MediaPlayer player = VideoManager.getInstance().player;
		// With the 5000 ms clip from setUp, two seconds of looper time must advance the position
		// past 0.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(player.getCurrentPosition() > 0);

		view(screen, "closeBtn").performClick();
		host.idle();
		assertTrue(screen.isFinishing());
		assertFalse(player.isPlaying());
		// Closing rewinds this same player to 0 rather than releasing it.
		assertEquals(0, player.getCurrentPosition());
		assertEquals(Arrays.asList("onLocalVideoClose()"), host.heard);

		// Readiness survives the close, so the second show needs no new preparation.
		assertEquals(1, AdPlugIn.ifSucFetchLocalVideo());
		AdPlugIn.showLocalVideo();
		screen = play();
		screen.onBackPressed();
		host.idle();
		assertTrue(screen.isFinishing());
		// The player fetched before the first play is still the one rewound here, so the local
		// video keeps one player across plays.
		assertEquals(0, player.getCurrentPosition());
		assertEquals(Arrays.asList("onLocalVideoClose()", "onLocalVideoClose()"), host.heard);
	}

	@Test
	public void crossPromotionVideoStartsAndATapRecordsTheInstall() throws Exception {
		// a game that also plays a local video: the promo's new player is not ready until prepared
		AdPlugIn.initLocalVideo("clip.mp4", 640, 360);
		host.idle();
		AdPlugIn.initCrossPromotionLocalVideo("com.example.racer", "clip.mp4", 640, 360);
		assertEquals(0, AdPlugIn.ifSucCrossPromotionLocalVideo());
		host.idle();
		assertEquals(1, AdPlugIn.ifSucCrossPromotionLocalVideo());

		AdPlugIn.showCrossPromotionLocalVideo();
		VideoActivity screen = play();
		// A tap on the video surface itself, not a button, counts as the click and ends the
		// screen.
		view(screen, "videosurface").performClick();
		assertTrue(screen.isFinishing());
		assertNull(VideoManager.getInstance().player);
		assertEquals(Arrays.asList("onPushAdVideoStart()", "onPushAdVideoStartWithName(com.example.racer)",
				"onPushAdVideoClick()", "onPushAdVideoClickWithName(com.example.racer)"), host.heard);
		// The tap also starts a market intent for the promoted package.
		assertEquals("market://details?id=com.example.racer", nextStarted().getDataString());
		// The install is counted in preferences under the package name followed by -installCount.
		assertEquals(1, PushAdTest.prefs().getInt("com.example.racer-installCount", 0));
	}

	@Test
	public void addPushAdLaunchesTheCampaignVideoWhenPreparedBeforeTheBanner() throws Exception {
		final VideoManager video = VideoManager.getInstance();
		// Port 0 lets the system choose a free port, which is read back from getAddress when the
		// feed URL is built.
		HttpServer feed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final File push = PushAdTest.res("");
		feed.createContext("/", ex -> {
			// Any path other than /feed is answered with the banner image.
			boolean xml = ex.getRequestURI().getPath().equals("/feed");
			// the banner is held back until the video is prepared
			for (int i = 0; i < 500 && !xml && video.state != 2; i++) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
				}
			}
			byte[] body = Files.readAllBytes(new File(push, xml ? "com.example.video.xml" : "puzzle.png").toPath());
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		feed.start();
		try {
			AdPlugIn.addPushAd("http://127.0.0.1:" + feed.getAddress().getPort() + "/feed", 2);
			host.awaitHeard("onPushAdVideoStartWithName(com.example.racer)");
		} finally {
			// Stopping in finally closes the server even when awaitHeard fails.
			feed.stop(0);
		}
		// peek leaves the intent queued, so play() can still take it with nextStarted.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals("640x360", intent.getIntExtra("videowidth", 0) + "x" + intent.getIntExtra("videoheight", 0));
		VideoActivity screen = play();
		// the video replaced the banner
		assertNull(nextStarted());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		// The campaign video's player is cleared when its screen closes, unlike the local video's
		// player.
		assertNull(VideoManager.getInstance().player);
		assertEquals(Arrays.asList("onPushAdVideoStart()", "onPushAdVideoStartWithName(com.example.racer)",
				"onPushAdVideoClose()"), host.heard);
	}

	@Test
	public void prefetchedPushAdShowsTheBannerWhileItsVideoIsNotPreparedThenTheVideo() throws Exception {
		AdPlugIn.initPushAd();
		AdPlugIn.fetchPushAd(PushAdTest.FEED + "com.example.video", 2);
		// polled without running the main looper, where the video's preparation waits
		for (int i = 0; i < 500 && AdPlugIn.ifSucFetchPushAd() == 0; i++)
			Thread.sleep(20);
		AdPlugIn.showPushAd();
		// While its video is unprepared, show opens the banner screen instead.
		assertEquals(PromotionActivity.class.getName(), nextStarted().getComponent().getClassName());
		host.idle();
		// Showing the banner leaves the ad ready, so a second show is allowed once the host run
		// has prepared the video.
		assertEquals(1, AdPlugIn.ifSucFetchPushAd());
		AdPlugIn.showPushAd();
		VideoActivity screen = play();
		view(screen, "closeBtn").performClick();
		screen.onBackPressed(); // right after the close
		assertTrue(screen.isFinishing());
		assertNull(VideoManager.getInstance().player);
		// Only one onPushAdVideoClose is heard, so the back press right after the close adds no
		// second close callback.
		assertEquals(Arrays.asList("onPushAdStart()", "onPushAdStartWithName(com.example.racer)", "onPushAdVideoStart()",
				"onPushAdVideoStartWithName(com.example.racer)", "onPushAdVideoClose()"), host.heard);
	}
}
