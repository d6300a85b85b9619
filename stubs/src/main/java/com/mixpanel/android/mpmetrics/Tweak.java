// Stand-in for the Mixpanel SDK (analytics): not the real SDK, see README.
package com.mixpanel.android.mpmetrics;

/** A tweak: its registered default until live values arrived (see MixpanelAPI.testReceiveTweaks). */
public class Tweak<T> {
	private final String name;
	private final T defaultValue;

	Tweak(String name, T defaultValue) {
		this.name = name;
		this.defaultValue = defaultValue;
	}

	@SuppressWarnings("unchecked")
	public T get() {
		Object live = MixpanelAPI.liveTweaks.get(name);
		if (defaultValue instanceof Long && live instanceof Number) live = ((Number) live).longValue();
		if (live == null || (defaultValue != null && !defaultValue.getClass().isInstance(live))) return defaultValue;
		return (T) live;
	}
}
