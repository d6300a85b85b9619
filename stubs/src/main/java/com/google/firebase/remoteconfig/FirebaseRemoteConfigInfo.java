// Stand-in for the Firebase remote config SDK (config): not the real SDK, see README.
package com.google.firebase.remoteconfig;

/** Config info: holds the settings. */
public class FirebaseRemoteConfigInfo {
	private final FirebaseRemoteConfigSettings settings;

	FirebaseRemoteConfigInfo(FirebaseRemoteConfigSettings settings) {
		this.settings = settings;
	}

	public FirebaseRemoteConfigSettings getConfigSettings() {
		return settings;
	}
}
