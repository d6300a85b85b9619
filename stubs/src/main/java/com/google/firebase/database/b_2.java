// Stand-in for the Firebase database SDK (game server): not the real SDK, see README.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The data at a path when it was read: a leaf value, or a Map of children (in query order). */
public class b_2 {
	private final String key;
	private final Object value;

	b_2(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	/** getValue: null when nothing is there. */
	public Object a() {
		return value;
	}

	/** getKey */
	public String c() {
		return key;
	}

	/** getChildren */
	public Iterable<b_2> d() {
		List<b_2> children = new ArrayList<b_2>();
		if (value instanceof Map) {
			for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) children.add(new b_2((String) child.getKey(), child.getValue()));
		}
		return children;
	}
}
