// Stand-in for the Mixpanel SDK (analytics): not the real SDK, see README.
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class MixpanelAPI {
	private static final Map<String, MixpanelAPI> instances = new HashMap<String, MixpanelAPI>();
	private static final List<String> events = new ArrayList<String>();
	// tweak values the server sent wait here until an instance joins the experiment (People joinExperimentIfAvailable())
	private static final Map<String, Object> receivedTweaks = new HashMap<String, Object>();
	static final Map<String, Object> liveTweaks = new HashMap<String, Object>();

	private final String token;
	private String distinctId = UUID.randomUUID().toString();
	private final JSONObject superProperties = new JSONObject();
	private final List<String> queue = new ArrayList<String>();
	private final List<OnMixpanelTweaksUpdatedListener> tweakListeners = new ArrayList<OnMixpanelTweaksUpdatedListener>();
	private final List<OnMixpanelUpdatesReceivedListener> updateListeners = new ArrayList<OnMixpanelUpdatesReceivedListener>();
	private final People people = new People();

	private MixpanelAPI(String token) {
		this.token = token;
	}

	/** Test only: the server sends these tweak values; the updates-received listeners hear of it (asynchronously). */
	public static void testReceiveTweaks(Map<String, Object> values) {
		receivedTweaks.putAll(values);
		for (MixpanelAPI api : instances.values()) {
			for (final OnMixpanelUpdatesReceivedListener listener : api.updateListeners) post(() -> listener.onMixpanelUpdatesReceived());
		}
	}

	/** Test only: what was recorded, e.g. "track level_up {\"k\":\"v\"}". */
	public static List<String> testEvents() {
		return new ArrayList<String>(events);
	}

	public static void testReset() {
		instances.clear();
		events.clear();
		receivedTweaks.clear();
		liveTweaks.clear();
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	private void record(String event) {
		events.add(event);
		Log.d("Mixpanel", token + " " + event);
	}

	/** getInstance */
	public static MixpanelAPI getInstance(Context context, String token) {
		MixpanelAPI api = instances.get(token);
		if (api == null) {
			api = new MixpanelAPI(token);
			instances.put(token, api);
		}
		return api;
	}

	/** longTweak */
	public static Tweak<Long> longTweak(String name, long defaultValue) {
		return new Tweak<Long>(name, defaultValue);
	}

	/** stringTweak */
	public static Tweak<String> stringTweak(String name, String defaultValue) {
		return new Tweak<String>(name, defaultValue);
	}

	/** flush */
	public void flush() {
		// Sends nothing: it only records how many tracked events were queued and then drops them,
		// whereas Mixpanel uploads the queued events to its servers.
		record("flush " + queue.size());
		queue.clear();
	}

	/** identify */
	public void identify(String id) {
		distinctId = id;
		record("identify " + id);
	}

	/** getDistinctId */
	public String getDistinctId() {
		return distinctId;
	}

	/** track */
	public void track(String eventName) {
		// The event carries only the registered super properties, whereas Mixpanel also adds its
		// own automatic properties such as the time and distinct id.
		String event = "track " + eventName + " " + superProperties;
		queue.add(event);
		record(event);
	}

	/** registerSuperProperties */
	public void registerSuperProperties(JSONObject properties) {
		register(properties, true);
	}

	/** registerSuperPropertiesOnce */
	public void registerSuperPropertiesOnce(JSONObject properties) {
		register(properties, false);
	}

	/**
	 * Super properties live only in this instance's memory and are lost with the process, whereas
	 * Mixpanel persists them across launches.
	 */
	private void register(JSONObject properties, boolean replace) {
		try {
			for (Iterator<String> keys = properties.keys(); keys.hasNext();) {
				String key = keys.next();
				if (replace || !superProperties.has(key)) superProperties.put(key, properties.get(key));
			}
		} catch (JSONException e) {
			Log.e("Mixpanel", "bad super properties", e);
		}
		record((replace ? "register " : "registerOnce ") + properties);
	}

	/** getPeople */
	public People getPeople() {
		return people;
	}

	/** People */
	public class People {
		private final Map<String, Object> properties = new HashMap<String, Object>();

		/** addOnMixpanelTweaksUpdatedListener */
		public void addOnMixpanelTweaksUpdatedListener(OnMixpanelTweaksUpdatedListener listener) {
			tweakListeners.add(listener);
		}

		/** addOnMixpanelUpdatesReceivedListener */
		public void addOnMixpanelUpdatesReceivedListener(OnMixpanelUpdatesReceivedListener listener) {
			updateListeners.add(listener);
		}

		/** identify */
		public void identify(String id) {
			record("people.identify " + id);
		}

		/** called with the player id (meaning not known): recorded */
		public void b(String id) {
			record("people.b " + id);
		}

		/** increment */
		public void increment(String key, double by) {
			Object old = properties.get(key);
			double total = (old instanceof Number ? ((Number) old).doubleValue() : 0) + by;
			properties.put(key, total);
			record("people.increment " + key + " " + by + " = " + total);
		}

		/** set */
		public void set(String key, Object value) {
			properties.put(key, value);
			record("people.set " + key + " " + value);
		}

		/** joinExperimentIfAvailable: received tweak values go live; the tweaks-updated listeners hear of it */
		public void joinExperimentIfAvailable() {
			if (receivedTweaks.isEmpty()) return;
			liveTweaks.putAll(receivedTweaks);
			final Set<String> updated = new HashSet<String>(receivedTweaks.keySet());
			receivedTweaks.clear();
			record("people.joinExperiment " + updated);
			for (final OnMixpanelTweaksUpdatedListener listener : tweakListeners) post(() -> listener.onMixpanelTweakUpdated(updated));
		}
	}
}
