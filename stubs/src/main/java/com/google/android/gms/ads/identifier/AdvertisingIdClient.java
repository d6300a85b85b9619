// Stand-in for the Google Play services advertising id library (ad identity): not the real SDK, see README.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.io.IOException;
import java.util.UUID;

/**
 * The id is a name-based UUID of the app's package and the device's ANDROID_ID, made on the first
 * call and kept in the app's preferences.
 */
public class AdvertisingIdClient {
	public static Info getAdvertisingIdInfo(Context context) throws IOException, com.google.android.gms.common.GooglePlayServicesNotAvailableException, com.google.android.gms.common.GooglePlayServicesRepairableException {
		// There is no main-thread check here, unlike Play services, which throws
		// IllegalStateException on the main thread.
		SharedPreferences prefs = context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE);
		String id = prefs.getString("id", null);
		if (id == null) {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			id = UUID.nameUUIDFromBytes((context.getPackageName() + "/" + androidId).getBytes("UTF-8")).toString();
			prefs.edit().putString("id", id).commit();
		}
		return new Info(id);
	}

	public static final class Info {
		private final String id;

		Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
