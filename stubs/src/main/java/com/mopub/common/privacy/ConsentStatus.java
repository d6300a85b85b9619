// Stand-in for the MoPub ads SDK (an ad service): not the real SDK, see README.
package com.mopub.common.privacy;

public enum ConsentStatus {
	UNKNOWN, EXPLICIT_YES
}
