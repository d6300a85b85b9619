// Stand-in for the AppLovin ads SDK (an ad service): not the real SDK, see README.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

/** The SDK's entry point; initializeSdk(Context) initialises it (nothing else of it is used). */
public class AppLovinSdk {
	public static void initializeSdk(Context context) {
		// Only logs; the real SDK starts its initialisation here.
		Log.i("AppLovin", "SDK initialized for " + context.getPackageName());
	}
}
