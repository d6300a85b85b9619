// Stand-in for the GameSparks game server SDK (game server): not the real SDK, see README.
package com.gamesparks.sdk;

public interface GSEventConsumer<T> {
	void onEvent(T event);
}
