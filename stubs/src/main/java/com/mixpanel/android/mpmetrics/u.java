// Stand-in for the Mixpanel SDK (analytics): not the real SDK, see README.
package com.mixpanel.android.mpmetrics;

/** A tweak: its registered default until live values arrived (see j.testReceiveTweaks). */
public class u<T> {
	private final String name;
	private final T defaultValue;

	u(String name, T defaultValue) {
		this.name = name;
		this.defaultValue = defaultValue;
	}

	@SuppressWarnings("unchecked")
	public T a() {
		Object live = j.liveTweaks.get(name);
		if (defaultValue instanceof Long && live instanceof Number) live = ((Number) live).longValue();
		if (live == null || (defaultValue != null && !defaultValue.getClass().isInstance(live))) return defaultValue;
		return (T) live;
	}
}
