// Stand-in for the Firebase storage SDK (cloud store): not the real SDK, see README.
package com.google.firebase.storage;

import java.util.HashMap;
import java.util.Map;

/** An object's metadata: its custom key/value pairs. */
public class StorageMetadata {
	private final Map<String, String> custom;

	StorageMetadata(Map<String, String> custom) {
		this.custom = new HashMap<String, String>(custom);
	}

	/** getCustomMetadata: null when the key is not set. */
	public String getCustomMetadata(String key) {
		return custom.get(key);
	}

	/** Builder. */
	public static class Builder {
		private final Map<String, String> custom = new HashMap<String, String>();

		public Builder setCustomMetadata(String key, String value) {
			custom.put(key, value);
			return this;
		}

		public StorageMetadata build() {
			return new StorageMetadata(custom);
		}
	}
}
