// Stand-in for the GameSparks game server SDK (game server): not the real SDK, see README.
package com.gamesparks.sdk.api;

import java.util.HashMap;
import java.util.Map;

public class GSData {
	private final Map<String, Object> data;

	public GSData(Map<String, Object> data) {
		this.data = new HashMap<String, Object>(data);
	}

	@Override
	public String toString() {
		return data.toString();
	}
}
