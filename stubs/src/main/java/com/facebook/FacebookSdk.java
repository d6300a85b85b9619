// Stand-in for the Facebook SDK (sign-in): not the real SDK, see README.
package com.facebook;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.facebook.internal.ImageDownloader;

/** SDK entry: sdkInitialize(Context) initialises it with the app's context and its app id (meta-data). */
public final class FacebookSdk {
	static Context context;
	static String applicationId = "";

	public static void sdkInitialize(Context ctx) {
		// Every call initialises again and drops the token held in memory; the real SDK ignores
		// calls after the first.
		context = ctx.getApplicationContext();
		applicationId = "";
		try {
			Bundle meta = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (meta != null && meta.getString("com.facebook.sdk.ApplicationId") != null) {
				applicationId = meta.getString("com.facebook.sdk.ApplicationId");
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.w("Facebook", "no application info for " + ctx.getPackageName());
		}
		AccessToken.forget();
		Log.i("Facebook", "SDK initialised for " + ctx.getPackageName() + ", app id '" + applicationId + "'");
	}

	/** The app id the SDK was initialised with ("" if none). */
	public static String getApplicationId() {
		return applicationId;
	}

	/** Test use only: forgets the SDK's process-wide state (context, token in memory, graph data, image cache). */
	public static void testReset() {
		context = null;
		applicationId = "";
		AccessToken.forget();
		GraphRequest.clear();
		ImageDownloader.testReset();
	}
}
