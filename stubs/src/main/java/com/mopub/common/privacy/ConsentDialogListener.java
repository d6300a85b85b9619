// Stand-in for the MoPub ads SDK (an ad service): not the real SDK, see README.
package com.mopub.common.privacy;

import com.mopub.mobileads.MoPubErrorCode;

public interface ConsentDialogListener {
	void onConsentDialogLoaded();

	void onConsentDialogLoadFailed(MoPubErrorCode moPubErrorCode);
}
