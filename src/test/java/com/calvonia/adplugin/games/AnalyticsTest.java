/*
 * Drives the static AdPlugIn analytics calls under Robolectric and checks what each analytics
 * library recorded, read back through its test accessors or through ShadowLog tags. Every test
 * goes through start, which calls setMainActivity, registers the host's callback and idles the
 * main looper so set-up work has run before anything is asserted. fresh resets each library and
 * builds a new GameHost before every test. restore turns GameAnalytics, Tenjin and AppLovin back
 * on and Mixpanel off afterwards, because several tests change those switches.
 */
package com.calvonia.adplugin.games;

import static com.calvonia.adplugin.AdPlugIn.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calvonia.adplugin.CallType;
import com.calvonia.adplugin.GameHost;
import com.gameanalytics.sdk.GameAnalytics;
import com.gamesparks.sdk.GS;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.tenjin.android.TenjinSDK;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	private GameHost host;

	@Before
	public void fresh() {
		GameAnalytics.testReset();
		TenjinSDK.testReset();
		MixpanelAPI.testReset();
		GS.testReset();
		io.fabric.sdk.android.Fabric.testReset();
		com.facebook.FacebookSdk.testReset();
		host = new GameHost();
	}

	@After
	public void restore() {
		setIsUseGameAnalytics(true);
		setIsUseTenjin(true);
		setIsUseAppLovin(true);
		setIsUseMixpanel(false);
	}

	/**
	 * gk and v1.2 are checked in the GameAnalytics log lines, p1 shows up as people.b p1 in
	 * Mixpanel, and tests that don't use Mixpanel pass an empty token.
	 */
	private void start(String mixpanelToken) {
		setMainActivity(host.activity, CallType.CALLTYPE_CALLBYUNITY, "", "gk", "gs", "v1.2", mixpanelToken, "p1");
		setUnityListener(host.callback);
		host.idle();
	}

	/**
	 * Matches on the end of each line, so any prefix written before the message doesn't matter; a
	 * tag with no lines gives false.
	 */
	private static boolean logged(String tag, String msg) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.endsWith(msg));
	}

	@Test
	public void startSetsUpGameAnalyticsCrashReportsAndAppLovin() {
		// With AppLovin off the first start must log nothing under its tag; the second start, with
		// the switch on, must log initialisation for this package, so setMainActivity runs set-up
		// again each time it is called.
		setIsUseAppLovin(false);
		start("");
		assertTrue(ShadowLog.getLogsForTag("AppLovin").isEmpty());
		setIsUseAppLovin(true);
		start("");
		assertTrue(logged("AppLovin", "initialized for " + host.activity.getPackageName()));
		assertTrue(logged("GameAnalytics", "with game key gk") && logged("GameAnalytics", "session_start (build v1.2)"));
		assertEquals("[com.crashlytics.android.Crashlytics]", io.fabric.sdk.android.Fabric.testStartedKits().toString());
	}

	@Test
	public void gameAnalyticsRecordsMissionsAndEvents() {
		start("");
		gameAnalyticsMissionBegin("m1");
		gameAnalyticsMissionComplete("m1");
		gameAnalyticsMissionFailed("m2", "boss");
		gameAnalyticsEvent("tap");
		gameAnalyticsEventData("lvl", "score", "10");
		gameAnalyticsEventData_2("shop", "item", "sword", "cost", "5");
		// Missions become progression events by outcome, and the fail reason boss is not part of
		// the event. Design events carry the value 1.0. EventData_2 with two key and value pairs
		// becomes two design events, shop:item:sword and shop:cost:5.
		assertEquals("[session_start, progression:Start:m1, progression:Complete:m1, progression:Fail:m2, design:tap:1.0, "
				+ "design:lvl:score:10:1.0, design:shop:item:sword:1.0, design:shop:cost:5:1.0]", GameAnalytics.testEvents().toString());
	}

	@Test
	public void commandCenterValuesAndSessionOnResume() {
		GameAnalytics.testSetCommandCenterValue("coins", "25");
		GameAnalytics.testSetCommandCenterValue("title", "Hi");
		start("");
		// A value that isn't a number reads as 0 through the long getter, and an unknown key reads
		// as an empty string.
		assertEquals(25, getGameanalyticsCfgLong("coins"));
		assertEquals(0, getGameanalyticsCfgLong("title"));
		assertEquals("Hi", getGameanalyticsCfgString("title"));
		assertEquals("", getGameanalyticsCfgString("missing"));

		onAdpluginResume(); // a session runs
		// Only after the session ends does the next resume start another, giving two session_start
		// events in all.
		GameAnalytics.testEndSession();
		onAdpluginResume();
		assertEquals("[session_start, session_start]", GameAnalytics.testEvents().toString());
	}

	@Test
	public void tenjinConnectsAndSendsEvents() {
		start("");
		tenjinOnResume();
		tenjinEvent("lvl");
		tenjinEventWithValue("coins", 5);
		// Resume sends optIn and then connect before any event; the key string is shortened to K
		// to keep the expected list readable.
		assertEquals("[K optIn, K connect, K eventWithName lvl, K eventWithNameAndValue coins 5]",
				TenjinSDK.testEvents().toString().replace("YOUR_TENJIN_API_KEY", "K"));
	}

	@Test
	public void mixpanelTracksPeopleAndSuperProperties() throws Exception {
		setIsUseMixpanel(true);
		start("tok");
		// The advertising ID reaches Mixpanel off the test thread, so await polls until the
		// matching people.set entry is recorded.
		String id = AdvertisingIdClient.getAdvertisingIdInfo(host.activity).getId();
		host.await(() -> MixpanelAPI.testEvents().contains("people.set Android Advertising ID " + id));
		mixPanelEvent("lvl");
		mixPanelRegisterSuperProperty("mode", "hard");
		// Register-once keeps the existing mode value, so win is tracked with mode hard. lvl was
		// tracked before any registration and has no properties.
		mixPanelRegisterSuperPropertyOnce("mode", "easy");
		mixPanelEvent("win");
		flushMixpanel();
		mixPanelSetPeopleProperty("name", "ann");
		mixPanelSetPeoplePropertyDouble("gold", 2.5);
		// Increments add up: 1 and then 2 give the expected entry wins 2.0 = 3.0.
		mixPanelIncPeopleProperty("wins", 1);
		mixPanelIncPeopleProperty("wins", 2);
		assertTrue(MixpanelAPI.testEvents().containsAll(Arrays.asList("people.b p1", "track lvl {}", "track win {\"mode\":\"hard\"}", "flush 2",
				"people.set name ann", "people.set gold 2.5", "people.increment wins 2.0 = 3.0")));
	}

	@Test
	public void mixpanelABValuesGoFromDefaultToLiveTweak() {
		setIsUseMixpanel(true);
		start("tok");
		addMixpanelABTestDefaultValues("level", 3);
		addMixpanelABTestDefaultValues("skin", "red");
		assertEquals(3, getMixpanelCfgLong("level"));
		assertEquals("red", getMixpanelCfgString("skin"));

		MixpanelAPI.testReceiveTweaks(Map.of("level", 7, "skin", "blue")); // then the plug-in joins the experiment
		// Idling lets the plug-in apply the received tweaks. The live values then replace the
		// defaults and are kept in the mixpanel_ABTest preferences, which TreeMap sorts into a
		// stable string.
		host.idle();
		assertEquals(7, getMixpanelCfgLong("level"));
		assertEquals("blue", getMixpanelCfgString("skin"));
		assertEquals("{level=7, skin=blue}", new TreeMap<>(host.activity.getSharedPreferences("mixpanel_ABTest", 0).getAll()).toString());
	}

	@Test
	public void switchedOffAnalyticsRecordNothing() {
		setIsUseMixpanel(true);
		start("tok");
		setMainActivity(host.activity, CallType.CALLTYPE_CALLBYUNITY, "", "gk", "gs", "v1.2"); // switches Mixpanel off
		GameAnalytics.testSetCommandCenterValue("coins", "25");
		setIsUseGameAnalytics(false);
		setIsUseTenjin(false);
		List<String> recorded = GameAnalytics.testEvents();
		gameAnalyticsMissionBegin("m1");
		GameAnalytics.testEndSession();
		onAdpluginResume();
		tenjinEvent("lvl");
		mixPanelEvent("lvl");
		assertEquals(recorded, GameAnalytics.testEvents());
		assertEquals(0, getGameanalyticsCfgLong("coins"));
		assertTrue(TenjinSDK.testEvents().isEmpty());
		// Set-up can still leave people entries, so only track entries are required to be absent.
		assertTrue(MixpanelAPI.testEvents().stream().noneMatch(e -> e.startsWith("track")));
	}

	@Test
	public void gameSparksSendsOnlyWhatItsSwitchAllows() {
		start("");
		// None of these four calls sends a request before the Facebook login, and the first three
		// are also absent from the final list below.
		loginGS("ann");
		submitGSScore("board", "score", 5);
		getAroundMeGSScore("board", "", 10);
		loginGSWithFacebook(); // not logged in to Facebook
		host.idle();
		assertTrue(GS.testRequests().isEmpty());

		loginFacebook();
		// Hands the Facebook login screen's request code and RESULT_OK back to the plug-in, as the
		// game's activity would.
		onAdpluginActivityResult(shadowOf(host.activity).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, new Intent());
		host.idle();
		loginGSWithFacebook();
		changeGSDisplayName("ann");
		// The cache value is sent as parsed JSON, {gold=7}; reading game data sends its own
		// LogEventRequest without a cache.
		submitGSGameData("save", "level", "3", "cache", "{\"gold\":7}");
		getGSGameData("save", "level", "3");
		host.idle();
		host.heard.clear();
		submitGSGameData("save", "level", "3", "cache", "not json");
		assertEquals("[onAdClicked()]", host.heard.toString()); // the failure report
		assertEquals(0, isGSAlreadyLogin()); // switched off
		// The Facebook access token is masked to T so its value doesn't affect the comparison.
		assertEquals("[FacebookConnectRequest {accessToken=T}, ChangeUserDetailsRequest {displayName=ann}, "
				+ "LogEventRequest {eventKey=save, level=3, cache={gold=7}}, LogEventRequest {eventKey=save, level=3}]",
				GS.testRequests().toString().replaceAll("accessToken=[^}]+", "accessToken=T"));
	}
}
