// Stand-in for the MoPub ads SDK (an ad service): not the real SDK, see README.
package com.mopub.common.privacy;

import android.os.Handler;
import android.os.Looper;

import com.mopub.mobileads.MoPubErrorCode;

import java.util.ArrayList;
import java.util.List;

/** Consent is asked only where it is required; the shown dialog is answered "yes" one looper turn later. */
public class PersonalInfoManager {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<ConsentStatusChangeListener> listeners = new ArrayList<>();
	private final boolean consentRequired;
	private ConsentStatus status = ConsentStatus.UNKNOWN;
	private boolean dialogLoaded;

	public PersonalInfoManager(boolean consentRequired) {
		this.consentRequired = consentRequired;
	}

	public boolean shouldShowConsentDialog() {
		return consentRequired && status == ConsentStatus.UNKNOWN;
	}

	public void loadConsentDialog(final ConsentDialogListener listener) {
		handler.post(() -> {
			if (shouldShowConsentDialog()) {
				dialogLoaded = true;
				listener.onConsentDialogLoaded();
			} else {
				listener.onConsentDialogLoadFailed(MoPubErrorCode.NO_FILL);
			}
		});
	}

	public boolean showConsentDialog() {
		if (!dialogLoaded) return false;
		dialogLoaded = false;
		handler.post(() -> {
			ConsentStatus old = status;
			status = ConsentStatus.EXPLICIT_YES;
			for (ConsentStatusChangeListener l : new ArrayList<>(listeners)) {
				l.onConsentStateChange(old, status, true);
			}
		});
		return true;
	}

	public void subscribeConsentStatusChangeListener(ConsentStatusChangeListener listener) {
		listeners.add(listener);
	}
}
