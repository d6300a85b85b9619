// Stand-in for the Firebase remote config SDK (config): not the real SDK, see README.
package com.google.firebase.c;

/** Config info: holds the settings. */
public class b_2 {
	private final c_2 settings;

	b_2(c_2 settings) {
		this.settings = settings;
	}

	public c_2 getConfigSettings() {
		return settings;
	}
}
