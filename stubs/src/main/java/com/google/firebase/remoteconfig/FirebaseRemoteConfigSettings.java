// Stand-in for the Firebase remote config SDK (config): not the real SDK, see README.
package com.google.firebase.remoteconfig;

/** Config settings. */
public class FirebaseRemoteConfigSettings {
	private final boolean developerMode;

	FirebaseRemoteConfigSettings(boolean developerMode) {
		this.developerMode = developerMode;
	}

	/** isDeveloperModeEnabled */
	public boolean isDeveloperModeEnabled() {
		return developerMode;
	}
}
