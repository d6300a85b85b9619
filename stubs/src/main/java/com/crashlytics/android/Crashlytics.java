// Stand-in for the Crashlytics crash reporter (crash reporting): not the real SDK, see README.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

/** The crash reporting kit. */
public class Crashlytics extends io.fabric.sdk.android.Kit {
	@Override
	protected void a(Context context) {
		Log.d("Crashlytics", "started for " + context.getPackageName());
	}
}
