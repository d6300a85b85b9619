// Stand-in for the MoPub ads SDK (an ad service): not the real SDK, see README.
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubRewardedVideos;

public class MoPub {
	private static PersonalInfoManager personalInfoManager;
	private static boolean consentRequired;

	public static void initializeSdk(Context context, SdkConfiguration configuration, final SdkInitializationListener listener) {
		Log.i("MoPub", "initializing for " + context.getPackageName() + " with ad unit " + configuration.adUnitId);
		if (personalInfoManager == null) {
			personalInfoManager = new PersonalInfoManager(consentRequired);
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) listener.onInitializationFinished();
		});
	}

	/** null until initializeSdk ran. */
	public static PersonalInfoManager getPersonalInformationManager() {
		return personalInfoManager;
	}

	/** Test only: the user is where personal data needs consent; takes effect at the next initializeSdk. */
	public static void testSetConsentRequired(boolean required) {
		consentRequired = required;
	}

	/** Test only: forgets all process-wide MoPub state (consent, rewarded videos, steering). */
	public static void testReset() {
		personalInfoManager = null;
		consentRequired = false;
		MoPubRewardedVideos.testReset();
	}
}
