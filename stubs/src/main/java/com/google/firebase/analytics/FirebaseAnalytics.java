// Stand-in for the Firebase analytics SDK (analytics): not the real SDK, see README.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Records each event and user property (and logs it under the tag "FirebaseAnalytics"). */
public final class FirebaseAnalytics {
	private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
	private static final List<String> RECORDED = new ArrayList<String>();

	public static FirebaseAnalytics getInstance(Context context) {
		return INSTANCE;
	}

	/**
	 * Any name is recorded here; Firebase drops events whose names break its naming rules.
	 */
	public void logEvent(String name, Bundle params) {
		StringBuilder text = new StringBuilder("event ").append(name);
		if (params != null) {
			for (String key : params.keySet()) text.append(' ').append(key).append('=').append(params.get(key));
		}
		record(text.toString());
	}

	public void setUserProperty(String name, String value) {
		record("property " + name + "=" + value);
	}

	private static void record(String what) {
		Log.i("FirebaseAnalytics", what);
		synchronized (RECORDED) {
			RECORDED.add(what);
		}
	}

	/** For tests: what was recorded, in order, e.g. "event level_up score=3", "property tier=gold". */
	public static List<String> testEvents() {
		synchronized (RECORDED) {
			return new ArrayList<String>(RECORDED);
		}
	}

	/** For tests: forgets what was recorded. */
	public static void testReset() {
		synchronized (RECORDED) {
			RECORDED.clear();
		}
	}
}
