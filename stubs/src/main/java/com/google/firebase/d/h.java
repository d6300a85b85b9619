// Stand-in for the Firebase storage SDK (cloud store): not the real SDK, see README.
package com.google.firebase.d;

import java.util.HashMap;
import java.util.Map;

/** An object's metadata: its custom key/value pairs. */
public class h {
	private final Map<String, String> custom;

	h(Map<String, String> custom) {
		this.custom = new HashMap<String, String>(custom);
	}

	/** getCustomMetadata: null when the key is not set. */
	public String a(String key) {
		return custom.get(key);
	}

	/** Builder. */
	public static class a_2 {
		private final Map<String, String> custom = new HashMap<String, String>();

		public a_2 a(String key, String value) {
			custom.put(key, value);
			return this;
		}

		public h a() {
			return new h(custom);
		}
	}
}
