// Stand-in for the Firebase database SDK (game server): not the real SDK, see README.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A read of a path: children in key order, or by value once d() ordered them (null, booleans,
 * numbers, strings, then nodes; ties by key), at most the limit given to a(int) (the first ones).
 */
public class Query {
	final String path;
	private final boolean byValue;
	private final int limit;

	Query(String path, boolean byValue, int limit) {
		this.path = path;
		this.byValue = byValue;
		this.limit = limit;
	}

	/** limit: the first n children. */
	public Query a(int n) {
		// Zero or less means no limit here; Firebase's limitToFirst throws for such values.
		return new Query(path, byValue, n);
	}

	/** addListenerForSingleValueEvent: answers one looper turn later. */
	public void addListenerForSingleValueEvent(final ValueEventListener listener) {
		final String refusal = FirebaseDatabase.takeReadFailure();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (refusal != null) listener.onCancelled(new DatabaseError(refusal));
				else listener.onDataChange(new DataSnapshot(path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1), select(FirebaseDatabase.read(path))));
			}
		});
	}

	private Object select(Object value) {
		// Keys sort as plain strings ("10" before "9"); Firebase puts integer keys first,
		// numerically.
		if (!(value instanceof Map) || (!byValue && limit <= 0)) return value;
		List<Map.Entry<String, Object>> children = new ArrayList<Map.Entry<String, Object>>(((Map<String, Object>) value).entrySet());
		if (byValue) {
			Collections.sort(children, new Comparator<Map.Entry<String, Object>>() {
				public int compare(Map.Entry<String, Object> x, Map.Entry<String, Object> y) {
					int order = compareValues(x.getValue(), y.getValue());
					return order != 0 ? order : x.getKey().compareTo(y.getKey());
				}
			});
		}
		Map<String, Object> selected = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> child : children) {
			if (limit > 0 && selected.size() == limit) break;
			selected.put(child.getKey(), child.getValue());
		}
		return selected;
	}

	private static int compareValues(Object x, Object y) {
		int kinds = kind(x) - kind(y);
		if (kinds != 0) return kinds;
		if (x instanceof Boolean) return ((Boolean) x).compareTo((Boolean) y);
		if (x instanceof Number) return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
		if (x instanceof String) return ((String) x).compareTo((String) y);
		return 0;
	}

	private static int kind(Object v) {
		return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
	}
}
