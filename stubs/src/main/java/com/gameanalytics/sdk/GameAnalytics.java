// Stand-in for the GameAnalytics SDK (analytics): not the real SDK, see README.
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

import com.gameanalytics.sdk.state.GAState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameAnalytics {
	private static final String TAG = "GameAnalytics";
	private static final List<String> events = new ArrayList<String>();
	private static final Map<String, String> serverValues = new HashMap<String, String>();
	private static String build = "";

	/** Test only: a value the command center's server side holds. */
	public static void testSetCommandCenterValue(String key, String value) {
		serverValues.put(key, value);
	}

	/** Test only: what was recorded, e.g. "design:level:score:10:1.0". */
	public static List<String> testEvents() {
		return new ArrayList<String>(events);
	}

	/** Test only: the SDK ends the running session (as after a long time in the background). */
	public static void testEndSession() {
		GAState.set(GAState.isEnabled(), false);
	}

	public static void testReset() {
		events.clear();
		serverValues.clear();
		build = "";
		GAState.set(false, false);
	}

	private static void record(String event) {
		if (!GAState.isEnabled()) {
			Log.w(TAG, "not initialised, dropped: " + event);
			return;
		}
		// Events stay in this list and the log, unlike the SDK, which sends them to its servers.
		events.add(event);
		Log.d(TAG, event + " (build " + build + ")");
	}

	/** configureBuild */
	public static void configureBuild(String buildName) {
		build = buildName;
		Log.d(TAG, "configureBuild " + buildName);
	}

	public static void initializeWithGameKey(Activity activity, String gameKey, String secretKey) {
		Log.d(TAG, "initialise " + activity.getPackageName() + " with game key " + gameKey);
		GAState.set(true, GAState.sessionIsStarted());
		startSession();
	}

	/** startSession */
	public static void startSession() {
		if (!GAState.isEnabled()) {
			Log.w(TAG, "startSession before initialise");
			return;
		}
		GAState.set(true, true);
		record("session_start");
	}

	public static void addDesignEventWithEventId(String eventId, double value) {
		record("design:" + eventId + ":" + value);
	}

	public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String progression) {
		record("progression:" + status + ":" + progression);
	}

	/** addBusinessEventWithCurrency */
	public static void addBusinessEventWithCurrency(String currency, long amount, String itemType, String itemId, String cartType, String receipt, String store, String signature) {
		// Receipt and signature are dropped here, while the SDK passes them on for purchase
		// validation.
		record("business:" + currency + ":" + amount + ":" + itemType + ":" + itemId + ":" + cartType + ":" + store);
	}

	public static boolean isCommandCenterReady() {
		return GAState.isEnabled();
	}

	public static String getCommandCenterValueAsString(String key, String defaultValue) {
		String value = serverValues.get(key);
		return value != null && isCommandCenterReady() ? value : defaultValue;
	}
}
