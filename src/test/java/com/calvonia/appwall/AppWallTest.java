package com.calvonia.appwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvonia.adplugin.AdPlugIn;
import com.calvonia.adplugin.GameHost;
import com.calvonia.adplugincore.AppWallManager;
import com.calvonia.feedserver.FeedServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AppWallTest {
	private GameHost host;
	private FeedServer server;

	@Before
	public void setUp() throws Exception {
		// Points feed requests at the loopback address, where the FeedServer or the failing
		// HttpServer listens.
		System.setProperty("calvonia.feed.host", "127.0.0.1");
		// Clearing the manager singleton drops any feed loaded by an earlier test.
		Field wall = AppWallManager.class.getDeclaredField("instance"); // as when the game starts
		wall.setAccessible(true);
		wall.set(null, null);
		host = GameHost.start();
	}

	@After
	public void tearDown() {
		// Only tests that started a FeedServer have one to stop.
		if (server != null) server.stop();
	}

	private void serveFeeds() throws Exception {
		server = FeedServer.start(12222, new File(getClass().getResource("/wall").toURI()));
	}

	/** initAppWall(type), then the first showExitAppWall() loads the feed. */
	private void load(int type) throws Exception {
		AdPlugIn.initAppWall(type);
		AdPlugIn.showExitAppWall();
		// The feed loads on another thread, so await polls until the fetch flag reads 1.
		host.await(() -> AdPlugIn.isSucFetchAppWall() == 1);
	}

	private <T extends Activity> T open(Class<T> screen) {
		// Takes the next activity started from the game's activity and checks its class, then runs
		// it through setup with that intent.
		Intent intent = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static ViewGroup rows(Activity wall) {
		return (ViewGroup) wall.findViewById(AppWallActivity.resource(wall, "id", "appwall_list"));
	}

	private static void click(Activity wall, String id) {
		wall.findViewById(AppWallActivity.resource(wall, "id", id)).performClick();
	}

	@Test
	public void exitWallLoadsThenShowsAndTellsTheGameOfTapAndExit() throws Exception {
		serveFeeds();
		load(0);
		assertNull("the first call only loads", shadowOf(host.activity).getNextStartedActivity());
		AdPlugIn.showExitAppWall();
		ExitActivity exit = open(ExitActivity.class);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, exit.getRequestedOrientation());
		ViewGroup rows = rows(exit);
		// The portrait feed of type 0 lists two apps, and the first row's name shows its package.
		assertEquals(2, rows.getChildCount());
		TextView name = (TextView) rows.getChildAt(0).findViewById(AppWallActivity.resource(exit, "id", "appwall_name"));
		assertEquals("com.example.puzzle", name.getText().toString());
		assertNotNull("relative image fetched beside the feed",
				((ImageView) rows.getChildAt(0).findViewById(AppWallActivity.resource(exit, "id", "appwall_image"))).getDrawable());

		// Tapping the second row tells the game and opens its store page. It also counts one
		// install in the package's promotion preferences and keeps the wall open.
		rows.getChildAt(1).performClick();
		assertTrue(host.heard("onAppWallClick(com.example.racer)"));
		assertEquals("market://details?id=com.example.racer", shadowOf(exit).getNextStartedActivity().getDataString());
		assertEquals(1, exit.getSharedPreferences(exit.getPackageName() + ".promotion", 0).getInt("com.example.racer-installCount", 0));
		assertFalse(exit.isFinishing());

		click(exit, "appwall_exit");
		assertTrue(exit.isFinishing());
		// The exit button finishes the wall and adds onAppWallExit; no other callback was heard.
		assertEquals(Arrays.asList("onAppWallClick(com.example.racer)", "onAppWallExit()"), host.heard);
	}

	@Test
	public void appWallShowsTheLandscapeFeedAndClosingTellsTheGame() throws Exception {
		serveFeeds();
		load(1);
		AdPlugIn.showAppWall();
		AppWallActivity wall = open(AppWallActivity.class);
		// Type 1 selects the landscape feed, which has a single row.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, wall.getRequestedOrientation());
		assertEquals(1, rows(wall).getChildCount());
		rows(wall).getChildAt(0).performClick();
		click(wall, "appwall_close");
		assertTrue(wall.isFinishing());
		assertEquals(Arrays.asList("onAppWallClick(com.example.golf)", "onAppWallClose()"), host.heard);

		// Back on either wall returns to the game the same way.
		AdPlugIn.showExitAppWall();
		ExitActivity exit = open(ExitActivity.class);
		exit.onBackPressed();
		assertTrue(exit.isFinishing());
		// This is the third callback, after the click and close above.
		assertEquals("onAppWallClose()", host.heard.get(2));
	}

	@Test
	public void openStoreShowsTheOffersWall() throws Exception {
		serveFeeds();
		load(0);
		AdPlugIn.openStore();
		// openStore shows the same loaded type 0 feed in the wall activity, so both rows appear.
		assertEquals(2, rows(open(AppWallActivity.class)).getChildCount());
	}

	@Test
	public void webOffersOpenTheirAddress() {
		// No feed is needed: the address is opened unchanged as a VIEW intent, and showRateApp
		// opens its address the same way.
		AdPlugIn.openStoreApp("https://store.example/app?id=7");
		Intent intent = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://store.example/app?id=7", intent.getDataString());
		AdPlugIn.showRateApp("market://details?id=com.example.game", "Rate us");
		assertEquals("market://details?id=com.example.game", shadowOf(host.activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void closeAppWallClosesWhicheverWallIsOpen() throws Exception {
		serveFeeds();
		load(0);
		AdPlugIn.showAppWall();
		Activity wall = open(AppWallActivity.class);
		// closeAppWall finishes whichever of the two activities is showing.
		AdPlugIn.closeAppWall();
		assertTrue(wall.isFinishing());
		AdPlugIn.showExitAppWall();
		Activity exit = open(ExitActivity.class);
		AdPlugIn.closeAppWall();
		assertTrue(exit.isFinishing());
	}

	@Test
	public void wallsAreRefusedBeforeLoadAndAfterAFailedLoad() throws Exception {
		AtomicInteger asked = new AtomicInteger();
		// A server on the feed port answers every request with 404 and counts the requests.
		HttpServer missing = HttpServer.create(new InetSocketAddress("127.0.0.1", 12222), 0);
		missing.createContext("/", ex -> {
			asked.incrementAndGet();
			ex.sendResponseHeaders(404, -1);
			ex.close();
		});
		missing.start();
		try {
			// The wait below expects exactly one feed request from all of these calls together.
			AdPlugIn.showExitAppWall(); // before initAppWall: nothing to load yet
			AdPlugIn.initAppWall(0);
			AdPlugIn.showAppWall();
			AdPlugIn.openStore();
			AdPlugIn.showExitAppWall();
			// Done once the feed was asked for and no loader thread is still at work.
			host.await(() -> asked.get() == 1 && Thread.getAllStackTraces().values().stream()
					.noneMatch(s -> Arrays.toString(s).contains("CampaignLoader")));
			// After the failure the flag stays 0 and neither wall opens.
			assertEquals(0, AdPlugIn.isSucFetchAppWall());
			AdPlugIn.showAppWall();
			AdPlugIn.openStore();
			assertNull(shadowOf(host.activity).getNextStartedActivity());
		} finally {
			missing.stop(0);
		}
		// The next showExitAppWall() tries again.
		serveFeeds();
		// With the feeds served, this call loads the feed and the next one opens the exit wall; no
		// callback is heard along the way.
		AdPlugIn.showExitAppWall();
		host.await(() -> AdPlugIn.isSucFetchAppWall() == 1);
		AdPlugIn.showExitAppWall();
		open(ExitActivity.class);
		assertTrue(host.heard.isEmpty());
	}
}
