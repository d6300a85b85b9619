// Stand-in for the Mixpanel SDK (analytics): not the real SDK, see README.
package com.mixpanel.android.mpmetrics;

import java.util.Set;

/** Tweaks updated listener. */
public interface OnMixpanelTweaksUpdatedListener {
	void onMixpanelTweakUpdated(Set<String> updatedTweaks);
}
