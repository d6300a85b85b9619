// Stand-in for the GameAnalytics SDK (analytics): not the real SDK, see README.
package com.gameanalytics.sdk.e;

/** Session state: e() = enabled (initialised), f() = session started. */
public class a_2 {
	private static boolean enabled, sessionStarted;

	public static boolean e() { return enabled; }
	public static boolean f() { return sessionStarted; }

	/** Set by GameAnalytics only. */
	public static void set(boolean isEnabled, boolean isSessionStarted) {
		enabled = isEnabled;
		sessionStarted = isSessionStarted;
	}
}
