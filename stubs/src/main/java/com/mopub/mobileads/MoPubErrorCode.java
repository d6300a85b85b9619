// Stand-in for the MoPub ads SDK (an ad service): not the real SDK, see README.
package com.mopub.mobileads;

public enum MoPubErrorCode {
	NO_FILL, VIDEO_PLAYBACK_ERROR
}
