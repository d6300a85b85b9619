// Stand-in for the GameAnalytics SDK (analytics): not the real SDK, see README.
package com.gameanalytics.sdk.state;

/** Session state: isEnabled() = enabled (initialised), sessionIsStarted() = session started. */
public class GAState {
	private static boolean enabled, sessionStarted;

	public static boolean isEnabled() { return enabled; }
	public static boolean sessionIsStarted() { return sessionStarted; }

	/** Set by GameAnalytics only. */
	public static void set(boolean isEnabled, boolean isSessionStarted) {
		enabled = isEnabled;
		sessionStarted = isSessionStarted;
	}
}
