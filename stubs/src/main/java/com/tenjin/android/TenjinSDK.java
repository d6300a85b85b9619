// Stand-in for the Tenjin SDK (analytics): not the real SDK, see README.
package com.tenjin.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TenjinSDK {
	private static final Map<String, TenjinSDK> instances = new HashMap<String, TenjinSDK>();
	private static final List<String> events = new ArrayList<String>();
	String apiKey;
	private boolean optedIn = true;

	/** Test only: what was recorded, e.g. "key1 eventWithNameAndValue coins 5". */
	public static List<String> testEvents() {
		return new ArrayList<String>(events);
	}

	public static void testReset() {
		instances.clear();
		events.clear();
	}

	/** getInstance */
	public static TenjinSDK getInstance(Context context, String apiKey) {
		TenjinSDK sdk = instances.get(apiKey);
		if (sdk == null) {
			sdk = new TenjinSDK();
			sdk.apiKey = apiKey;
			instances.put(apiKey, sdk);
		}
		return sdk;
	}

	/**
	 * Events are only logged and kept in a process-wide list, never sent to Tenjin's servers as
	 * the real SDK does; while opted out, only opt calls are kept.
	 */
	private void record(String event) {
		if (!optedIn && !event.startsWith("opt")) {
			Log.d("Tenjin", apiKey + " opted out, not sent: " + event);
			return;
		}
		events.add(apiKey + " " + event);
		Log.d("Tenjin", apiKey + " " + event);
	}

	/** optIn */
	public void optIn() {
		optedIn = true;
		record("optIn");
	}

	/** optOut */
	public void optOut() {
		optedIn = false;
		record("optOut");
	}

	/** connect */
	public void connect() {
		record("connect");
	}

	/** eventWithName */
	public void eventWithName(String name) {
		record("eventWithName " + name);
	}

	/** eventWithNameAndValue */
	public void eventWithNameAndValue(String name, int value) {
		record("eventWithNameAndValue " + name + " " + value);
	}

	public void transaction(String productId, String currencyCode, int quantity, double unitPrice, String purchaseData, String dataSignature) {
		record("transaction " + productId + " " + currencyCode + " " + quantity + " " + unitPrice);
	}
}
