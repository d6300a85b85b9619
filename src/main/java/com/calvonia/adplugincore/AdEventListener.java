package com.calvonia.adplugincore;

/**
 * Events from the promotion, video and app wall screens to the plug-in layer (AdPlugIn.coreCallback).
 */
public interface AdEventListener {
	void onPushAdClose();
	void onPushAdStart();
	void onPushAdClick();
	void onPushAdStartWithName(String name);
	void onPushAdClickWithName(String name);
	/**
	 * name is the package name of the tapped row, as AppWallActivity passes it.
	 */
	void onAppWallClick(String name);
	void onAppWallClose();
	void onAppWallExit();
	void onPushAdVideoClose();
	void onPushAdVideoStart();
	void onPushAdVideoClick();
	void onPushAdVideoStartWithName(String name);
	void onPushAdVideoClickWithName(String name);
	void onLocalVideoClose();
}
