// Stand-in for the AppLovin ads SDK (an ad service): not the real SDK, see README.
package com.applovin.c;

import android.content.Context;
import android.util.Log;

/** The SDK's entry point; b(Context) initialises it (nothing else of it is used). */
public class o {
	public static void b(Context context) {
		Log.i("AppLovin", "SDK initialized for " + context.getPackageName());
	}
}
