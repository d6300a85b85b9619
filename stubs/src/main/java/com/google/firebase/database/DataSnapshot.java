// Stand-in for the Firebase database SDK (game server): not the real SDK, see README.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The data at a path when it was read: a leaf value, or a Map of children (in query order). */
public class DataSnapshot {
	private final String key;
	private final Object value;

	DataSnapshot(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	/** getValue: null when nothing is there. */
	public Object getValue() {
		// Integer keys still give a Map here; Firebase may give a List.
		return value;
	}

	/** getKey */
	public String getKey() {
		return key;
	}

	/** getChildren */
	public Iterable<DataSnapshot> getChildren() {
		List<DataSnapshot> children = new ArrayList<DataSnapshot>();
		if (value instanceof Map) {
			for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) children.add(new DataSnapshot((String) child.getKey(), child.getValue()));
		}
		return children;
	}
}
