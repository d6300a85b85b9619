// Stand-in for the Facebook SDK (analytics): not the real SDK, see README.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

/** App events logger. */
public class g_2 {
	/** Marks the app as activated (logged). */
	public static void a(Application application) {
		Log.i("Facebook", "app activated: " + application.getPackageName());
	}
}
