// Stand-in for the io.fabric.sdk.android (Fabric) kit loader (crash reporting): not the real SDK, see README.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Fabric {
	private static Fabric instance;
	private static final List<String> startedKits = new ArrayList<String>();

	/** Test only: the class names of the kits started so far. */
	public static List<String> testStartedKits() {
		return new ArrayList<String>(startedKits);
	}

	public static void testReset() {
		instance = null;
		startedKits.clear();
	}

	/** with(Context, Kit...): starts each kit once per process. */
	public static Fabric with(Context context, Kit... kits) {
		if (instance == null) instance = new Fabric();
		for (Kit kit : kits) {
			String name = kit.getClass().getName();
			if (startedKits.contains(name)) continue;
			startedKits.add(name);
			// Runs on the calling thread here; real Fabric initializes kits in the background.
			kit.a(context);
			Log.d("KitLoader", "started kit " + name);
		}
		return instance;
	}
}
