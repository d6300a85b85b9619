// Stand-in for the Firebase remote config SDK (config): not the real SDK, see README.
package com.google.firebase.remoteconfig;

import android.os.SystemClock;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Remote config. The "server" holds only what tests put there (testSetServerValue). A fetch copies
 * the server values unless the last fetch is younger than the cache time given; activating makes
 * the last fetched values the ones the getters answer. Developer mode is off.
 */
public class FirebaseRemoteConfig {
	private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
	private static final Map<String, String> SERVER = new HashMap<String, String>();
	private final FirebaseRemoteConfigInfo info = new FirebaseRemoteConfigInfo(new FirebaseRemoteConfigSettings(false));
	private Map<String, String> fetched;
	private Map<String, String> active = new HashMap<String, String>();
	private long fetchedAt = -1;

	public static FirebaseRemoteConfig getInstance() {
		return INSTANCE;
	}

	/** fetch(cacheExpirationSeconds) */
	public Task<Void> fetch(final long cacheExpiration) {
		return new Task<Void>(new Callable<Void>() {
			public Void call() {
				long now = SystemClock.elapsedRealtime();
				synchronized (INSTANCE) {
					if (fetchedAt < 0 || now - fetchedAt >= cacheExpiration * 1000) {
						synchronized (SERVER) {
							fetched = new HashMap<String, String>(SERVER);
						}
						fetchedAt = now;
					}
				}
				return null;
			}
		});
	}

	/** activateFetched: true when there were fetched values not yet active. */
	public synchronized boolean activateFetched() {
		if (fetched == null) return false;
		active = fetched;
		fetched = null;
		return true;
	}

	/** getString: "" when missing. */
	public synchronized String getString(String key) {
		String value = active.get(key);
		return value == null ? "" : value;
	}

	/** getLong: 0 when missing or not a whole number. */
	public synchronized long getLong(String key) {
		try {
			return Long.parseLong(getString(key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public FirebaseRemoteConfigInfo getInfo() {
		return info;
	}

	/** For tests: puts a value on the server side; the app sees it after a fetch and an activate. */
	public static void testSetServerValue(String key, Object value) {
		synchronized (SERVER) {
			SERVER.put(key, String.valueOf(value));
		}
	}

	/** For tests: empties the server side and forgets fetched and active values. */
	public static void testReset() {
		synchronized (SERVER) {
			SERVER.clear();
		}
		synchronized (INSTANCE) {
			INSTANCE.fetched = null;
			INSTANCE.active = new HashMap<String, String>();
			INSTANCE.fetchedAt = -1;
		}
	}
}
