// Stand-in for the Firebase remote config SDK (config): not the real SDK, see README.
package com.google.firebase.c;

/** Config settings. */
public class c_2 {
	private final boolean developerMode;

	c_2(boolean developerMode) {
		this.developerMode = developerMode;
	}

	/** isDeveloperModeEnabled */
	public boolean a() {
		return developerMode;
	}
}
