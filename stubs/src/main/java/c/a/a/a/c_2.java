// Stand-in for the c.a.a.a kit loader (crash reporting): not the real SDK, see README.
package c.a.a.a;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
	private static c_2 instance;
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
	public static c_2 a(Context context, i... kits) {
		if (instance == null) instance = new c_2();
		for (i kit : kits) {
			String name = kit.getClass().getName();
			if (startedKits.contains(name)) continue;
			startedKits.add(name);
			kit.a(context);
			Log.d("KitLoader", "started kit " + name);
		}
		return instance;
	}
}
