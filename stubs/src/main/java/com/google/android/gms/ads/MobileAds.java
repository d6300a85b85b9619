// Stand-in for the Google mobile ads SDK (an ad service): not the real SDK, see README.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
	public static void initialize(Context context, String applicationId) {
		Log.i("MobileAds", "initialized for " + context.getPackageName() + " with app id " + applicationId);
	}
}
