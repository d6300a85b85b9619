/*
 * Checks three things after a Unity-style start through both setMainActivity overloads: the call
 * type reads 2, a second subscription to callback id 6 leaves the first one in place, and a back
 * press reaches the Unity listener by name.
 */
package com.calvonia.adplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdPlugInStartTest {
	@SuppressWarnings("unchecked")
	@Test
	public void unityGameStartsThePlugInAndHearsBackPress() throws Exception {
		GameHost host = new GameHost();
		AdPlugIn.setMainActivity(host.activity, CallType.CALLTYPE_CALLBYUNITY, "key", "", "", "start");
		AdPlugIn.setMainActivity(host.activity, CallType.CALLTYPE_CALLBYUNITY, "key", "", "", "start", "", "player");
		AdPlugIn.setUnityListener(host.callback);
		host.idle();
		assertEquals(2, AdPlugIn.getCallType());

		// This second subscription reuses id 6. The map must still hold OnAdShown and AdObject,
		// with the show-ad listener type.
		AdPlugIn.subscribeUnityCallBackFunctions(6, "OnAdShown", "AdObject");
		AdPlugIn.subscribeUnityCallBackFunctions(6, "Other", "OtherObject");
		// The subscription map is a private static field, so the test reads it by reflection with
		// a null instance.
		Field f = AdPlugIn.class.getDeclaredField("unitysubscribemap");
		f.setAccessible(true);
		SubscribeInfo info = ((Map<Integer, SubscribeInfo>) f.get(null)).get(6);
		assertEquals(SubscribeType.SUBSCRIBETYPE_onShowAdListener, info.type);
		assertEquals("OnAdShown", info.name);
		assertEquals("AdObject", info.data);

		AdPlugIn.onBackPressed();
		assertTrue(host.heard("onBackPressed()"));
	}
}
