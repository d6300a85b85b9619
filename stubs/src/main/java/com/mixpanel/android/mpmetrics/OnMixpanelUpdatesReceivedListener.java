// Stand-in for the Mixpanel SDK (analytics): not the real SDK, see README.
package com.mixpanel.android.mpmetrics;

/** Updates received listener. */
public interface OnMixpanelUpdatesReceivedListener {
	void onMixpanelUpdatesReceived();
}
