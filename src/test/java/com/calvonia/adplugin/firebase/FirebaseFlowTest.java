/*
 * Runs the Firebase calls against Auth, Remote Config, Analytics, Database and Storage, reset
 * through their test hooks, plus a local HTTP server, and checks what the game hears in
 * host.heard. fresh() resets every service and the Facebook SDK, turns the Firebase switches on,
 * and writes AdPlugIn's private static state directly through set(). That way no sign-in, cache or
 * download from an earlier test leaks in. restore() turns the switches off, and CloudSaveTest
 * reuses fresh, restore, loginFacebook and heardArg on its own instance.
 */
package com.calvonia.adplugin.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calvonia.adplugin.AdPlugIn;
import com.calvonia.adplugin.GameHost;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** Remote config, analytics, sign-in, leaderboard, infobox and the daily-cached download, from the game's side. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseFlowTest {
	GameHost host;

	@Before
	public void fresh() throws Exception {
		FirebaseAuth.testReset();
		com.google.firebase.remoteconfig.FirebaseRemoteConfig.testReset();
		FirebaseAnalytics.testReset();
		FirebaseDatabase.testReset();
		com.google.firebase.storage.FirebaseStorage.testReset();
		com.facebook.FacebookSdk.testReset();
		AdPlugIn.setIsUseFacebook(true);
		AdPlugIn.logoutFacebook();
		AdPlugIn.setIsUseFireBaseDataBase(true);
		AdPlugIn.setIsUseFireBaseStorage(true);
		AdPlugIn.setIsUseFireBaseDataBaseInfobox(true);
		AdPlugIn.setIsFireBaseDataBaseInfoboxDebugMode(false);
		set("firebaseSignedIn", false);
		set("firebaseDataLoading", true);
		set("cachedFirebaseData", "");
		set("cacheDate", null);
		set("firebaseDownloadTask", null);
		host = GameHost.start();
		// Start-up callbacks are dropped so each test sees only its own.
		host.heard.clear();
	}

	@After
	public void restore() {
		AdPlugIn.setIsUseFireBaseDataBase(false);
		AdPlugIn.setIsUseFireBaseStorage(false);
		AdPlugIn.setIsUseFireBaseDataBaseInfobox(false);
		AdPlugIn.setIsFireBaseDataBaseInfoboxDebugMode(false);
	}

	/**
	 * Writes a private static field of AdPlugIn by name; the null receiver works only because the
	 * field is static.
	 */
	static void set(String name, Object value) throws Exception {
		Field f = AdPlugIn.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/**
	 * Reads a private static field of AdPlugIn by name, the same way set() writes one.
	 */
	static Object get(String name) throws Exception {
		Field f = AdPlugIn.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	/** Logs in to Facebook as the game does and returns the user id. */
	String loginFacebook() {
		AdPlugIn.loginFacebook();
		// Forwards an OK under the SDK's login request code with no data, then idles and clears
		// heard so the caller starts with an empty list.
		AdPlugIn.onAdpluginActivityResult(com.facebook.login.LoginManager.REQUEST_CODE, Activity.RESULT_OK, null);
		host.idle();
		host.heard.clear();
		return AdPlugIn.getFacebookUserID();
	}

	/** The argument of the last call heard by that name. */
	String heardArg(String name) {
		// Scans every call and keeps the last match, or null if there is none. For
		// "setName({...})" it returns the text between the name's bracket and the final character.
		String arg = null;
		for (String h : host.heard) if (h.startsWith(name + "(")) arg = h.substring(name.length() + 1, h.length() - 1);
		return arg;
	}

	@Test
	public void remoteConfigIsFetchedAtStartAndCachedForADay() {
		com.google.firebase.remoteconfig.FirebaseRemoteConfig.testReset();
		// Server values are set before the host starts, and start-up fetches them.
		com.google.firebase.remoteconfig.FirebaseRemoteConfig.testSetServerValue("greeting", "hi");
		com.google.firebase.remoteconfig.FirebaseRemoteConfig.testSetServerValue("lives", 5);
		GameHost.start();
		assertEquals("hi", AdPlugIn.getFrieBaseCfgString("greeting"));
		assertEquals(5, AdPlugIn.getFrieBaseCfgLong("lives"));
		// A key the server does not have reads as an empty string.
		assertEquals("", AdPlugIn.getFrieBaseCfgString("missing"));

		// After a change on the server, a second start within the day is expected to keep the
		// cached 5.
		com.google.firebase.remoteconfig.FirebaseRemoteConfig.testSetServerValue("lives", 7);
		GameHost.start();
		assertEquals(5, AdPlugIn.getFrieBaseCfgLong("lives"));
	}

	@Test
	public void analyticsRecordsEventsAndUserProperties() {
		FirebaseAnalytics.testReset();
		AdPlugIn.firebaseEvent("lvl");
		AdPlugIn.firebaseSetUserProperty("tier", "gold");
		assertEquals(Arrays.asList("event lvl", "property tier=gold"), FirebaseAnalytics.testEvents());
	}

	@Test
	public void signsInAtStartAndAgainOnDemandFacebookFirst() throws Exception {
		// Start-up signs in anonymously.
		assertTrue(FirebaseAuth.getInstance().getCurrentUser().getUid().startsWith("anonymous:"));
		assertEquals(true, get("firebaseSignedIn"));

		String fb = loginFacebook();
		set("firebaseSignedIn", false);
		AdPlugIn.submitFireBaseScore("b", 7);
		host.idle();
		assertTrue(FirebaseAuth.getInstance().getCurrentUser().getUid().startsWith("facebook:"));
		assertEquals(true, get("firebaseSignedIn"));

		// a refused Facebook credential falls back to an anonymous sign-in, then the call goes on
		set("firebaseSignedIn", false);
		FirebaseAuth.testFailNextSignIn();
		AdPlugIn.getFireBaseScores("b");
		host.idle();
		assertTrue(FirebaseAuth.getInstance().getCurrentUser().getUid().startsWith("anonymous:"));
		// The score of 7 submitted earlier is still read back under "fb" plus the id.
		assertEquals(7, new JSONObject(heardArg("setHost")).getJSONObject("fb" + fb).getLong("score"));
	}

	@Test
	public void leaderboardSubmitsAndReadsScoresAsJson() throws Exception {
		// Before a Facebook login the rank id starts with "google" or "id"; after it, the id is
		// "fb" plus the user id.
		assertTrue(AdPlugIn.getFirebaseRankID().matches("google.+|id.*"));
		String fb = loginFacebook();
		assertEquals("fb" + fb, AdPlugIn.getFirebaseRankID());
		Map<String, Object> other = new HashMap<String, Object>();
		other.put("name", "Ann");
		other.put("score", 9);
		// A second player is put straight into the database, so the read must return both entries
		// keyed by rank id.
		FirebaseDatabase.testSetServerValue("/b/scores/idAnn", other);

		AdPlugIn.submitFireBaseScore("b", 5);
		host.idle();
		AdPlugIn.getFireBaseScores("b");
		host.idle();
		JSONObject scores = new JSONObject(heardArg("setHost"));
		assertEquals(5, scores.getJSONObject("fb" + fb).getLong("score"));
		assertEquals(AdPlugIn.getFacebookUserName(), scores.getJSONObject("fb" + fb).getString("name"));
		assertEquals(9, scores.getJSONObject("idAnn").getLong("score"));

		// A denied read is heard as onAdShown().
		FirebaseDatabase.testFailNextRead("denied");
		AdPlugIn.getFireBaseScores("b");
		host.idle();
		assertEquals("onAdShown()", host.heard.get(host.heard.size() - 1));
	}

	@Test
	public void infoboxNeedsUpdateOnlyWhenNewerThanVersionCode() {
		int code = AdPlugIn.getVersion();
		// A server version one above getVersion() is heard as setVolume(1) and kept for
		// getInfoboxVersion. An equal version, or a failed read, gives setVolume(0).
		FirebaseDatabase.testSetServerValue("/app/infobox/android/version", code + 1);
		AdPlugIn.getFireBaseInfoboxVersion("app");
		host.idle();
		assertEquals("1", heardArg("setVolume"));
		assertEquals(code + 1, AdPlugIn.getInfoboxVersion());

		FirebaseDatabase.testSetServerValue("/app/infobox/android/version", code);
		AdPlugIn.getFireBaseInfoboxVersion("app");
		host.idle();
		assertEquals("0", heardArg("setVolume"));

		FirebaseDatabase.testFailNextRead("denied");
		AdPlugIn.getFireBaseInfoboxVersion("app");
		host.idle();
		assertEquals(Arrays.asList("setVolume(1)", "setVolume(0)", "setVolume(0)"), host.heard);
	}

	@Test
	public void infoboxUpdateReadsItemsOfTheVersionDebugBranchApart() {
		Map<String, Object> items = new HashMap<String, Object>();
		items.put("title", "New");
		items.put("url", "u");
		FirebaseDatabase.testSetServerValue("/app/infobox/android_debug/7", items);
		// Debug mode reads from the android_debug branch under the given version. The items reach
		// the game as JSON through setValue, and a failed read is heard as onRewardSkipped().
		AdPlugIn.setIsFireBaseDataBaseInfoboxDebugMode(true);
		AdPlugIn.getFireBaseInfoboxUpdate("app", "7");
		host.idle();
		assertEquals("{\"title\":\"New\",\"url\":\"u\"}", heardArg("setValue"));

		FirebaseDatabase.testFailNextRead("denied");
		AdPlugIn.getFireBaseInfoboxUpdate("app", "7");
		host.idle();
		assertEquals("onRewardSkipped()", host.heard.get(host.heard.size() - 1));
	}

	@Test
	public void dbDataIsDownloadedOnceADay() throws Exception {
		final AtomicInteger served = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Each request serves v1, v2 and so on, so the body shows how many downloads happened.
			byte[] body = ("v" + served.incrementAndGet()).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/data";
			// The first call returns an empty string and starts the download; later calls return
			// the body once it has arrived.
			assertEquals("", AdPlugIn.getFireBaseDBData(url));
			host.await(() -> AdPlugIn.getFireBaseDBData(url).equals("v1"));
			assertEquals("v1", AdPlugIn.getFireBaseDBData(url));
			assertEquals(1, served.get());

			set("cacheDate", new Date(System.currentTimeMillis() - 86400000L));
			assertEquals("", AdPlugIn.getFireBaseDBData(url));
			host.await(() -> AdPlugIn.getFireBaseDBData(url).equals("v2"));
			assertEquals(2, served.get()); // the polls during the new day's download start no other
		} finally {
			server.stop(0);
		}
	}
}
