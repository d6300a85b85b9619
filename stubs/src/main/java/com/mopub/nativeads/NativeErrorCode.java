// Stand-in for the MoPub ads SDK (an ad service): not the real SDK, see README.
package com.mopub.nativeads;

public enum NativeErrorCode {
	NETWORK_NO_FILL, NATIVE_RENDERER_CONFIGURATION_ERROR
}
