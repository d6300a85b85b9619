// Stand-in for the Firebase database SDK (game server): not the real SDK, see README.
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/** The database: one process-wide tree in memory; nodes are Maps of children in key order. */
public class FirebaseDatabase {
	private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
	private static final TreeMap<String, Object> ROOT = new TreeMap<String, Object>();
	private static String readFailure;

	public static FirebaseDatabase getInstance() {
		return INSTANCE;
	}

	/** getReference */
	public DatabaseReference getReference(String path) {
		// Any characters are accepted here; Firebase rejects paths containing '.', '#', '$', '['
		// or ']'.
		return new DatabaseReference(join("", path));
	}

	static Object read(String path) {
		synchronized (ROOT) {
			Object node = ROOT;
			for (String key : segments(path)) {
				if (!(node instanceof Map)) return null;
				node = ((Map<?, ?>) node).get(key);
			}
			return copy(node);
		}
	}

	@SuppressWarnings("unchecked")
	static void write(String path, Object value) {
		synchronized (ROOT) {
			Object stored = normalize(value);
			String[] keys = segments(path);
			if (keys.length == 0) {
				ROOT.clear();
				if (stored instanceof Map) ROOT.putAll((Map<String, Object>) stored);
				return;
			}
			Map<String, Object> node = ROOT;
			for (int n = 0; n < keys.length - 1; n++) {
				Object next = node.get(keys[n]);
				if (!(next instanceof Map)) node.put(keys[n], next = new TreeMap<String, Object>());
				node = (Map<String, Object>) next;
			}
			if (stored == null) node.remove(keys[keys.length - 1]);
			else node.put(keys[keys.length - 1], stored);
		}
	}

	private static Object normalize(Object value) {
		if (value instanceof Map) {
			TreeMap<String, Object> node = new TreeMap<String, Object>();
			for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
				Object v = normalize(child.getValue());
				if (v != null) node.put(String.valueOf(child.getKey()), v);
			}
			return node.isEmpty() ? null : node;
		}
		if (value instanceof Number) {
			double d = ((Number) value).doubleValue();
			if (value instanceof Double || value instanceof Float) return d == Math.rint(d) && !Double.isInfinite(d) ? (Object) (long) d : (Object) d;
			return ((Number) value).longValue();
		}
		// Other objects are stored as they are; Firebase would turn a bean's getters into
		// children.
		return value;
	}

	private static Object copy(Object node) {
		if (!(node instanceof Map)) return node;
		Map<String, Object> copied = new LinkedHashMap<String, Object>();
		for (Map.Entry<?, ?> child : ((Map<?, ?>) node).entrySet()) copied.put((String) child.getKey(), copy(child.getValue()));
		return copied;
	}

	private static String[] segments(String path) {
		return path.isEmpty() ? new String[0] : path.split("/");
	}

	/** Joins paths, dropping empty segments: ("a", "/b//c") gives "a/b/c"; Storage paths too. */
	public static String join(String parent, String child) {
		StringBuilder joined = new StringBuilder();
		for (String segment : (parent + "/" + child).split("/")) {
			if (segment.isEmpty()) continue;
			if (joined.length() > 0) joined.append('/');
			joined.append(segment);
		}
		return joined.toString();
	}

	static synchronized String takeReadFailure() {
		String failure = readFailure;
		readFailure = null;
		return failure;
	}

	/** For tests: puts a value on the server side at a path, e.g. an infobox version or its items. */
	public static void testSetServerValue(String path, Object value) {
		write(join("", path), value);
	}

	/** For tests: the next read is refused with this message (onCancelled). */
	public static synchronized void testFailNextRead(String message) {
		readFailure = message;
	}

	/** For tests: empties the database and drops a pending refusal. */
	public static void testReset() {
		synchronized (ROOT) {
			ROOT.clear();
		}
		synchronized (FirebaseDatabase.class) {
			readFailure = null;
		}
	}
}
