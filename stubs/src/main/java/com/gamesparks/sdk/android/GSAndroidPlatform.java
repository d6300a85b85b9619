// Stand-in for the GameSparks game server SDK (game server): not the real SDK, see README.
package com.gamesparks.sdk.android;

import com.gamesparks.sdk.GS;

public class GSAndroidPlatform {
	private static final GS gs = new GS();

	public static GS gs() {
		return gs;
	}
}
