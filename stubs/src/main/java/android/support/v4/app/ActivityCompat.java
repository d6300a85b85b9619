// Stand-in for the android.support.v4 support library (support library): not the real library, see README.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		// Always forwards; the support library answers itself below API 23.
		activity.requestPermissions(permissions, requestCode);
	}
}
