// Stand-in for the Facebook SDK (analytics): not the real SDK, see README.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

/** App events logger. */
public class AppEventsLogger {
	/** Marks the app as activated (logged). */
	public static void activateApp(Application application) {
		// Only logs; the real SDK sends an app activation event.
		Log.i("Facebook", "app activated: " + application.getPackageName());
	}
}
