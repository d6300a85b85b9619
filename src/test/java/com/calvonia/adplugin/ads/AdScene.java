package com.calvonia.adplugin.ads;

import android.view.View;
import android.view.ViewGroup;

import com.calvonia.adplugin.GameHost;
import com.calvonia.adplugin.MoPubAdManager;
import com.mopub.common.MoPub;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A game started afresh with a new ad manager, whose clock (not its threads' sleeps) only moves when a test moves it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.calvonia.adplugin.MoPubAdManager")
public abstract class AdScene {
	GameHost host;

	@Before
	public void startGame() throws Exception {
		// Resets the MoPub SDK's state so each test starts it afresh.
		MoPub.testReset();
		Field instance = MoPubAdManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		Object old = instance.get(null);
		if (old != null) {
			// the old manager's polling threads live on; with its SDK marked down they request nothing more
			Field up = MoPubAdManager.class.getDeclaredField("sdkInitialized");
			up.setAccessible(true);
			up.setBoolean(old, false);
		}
		// Cleared so that GameHost.start builds a new manager.
		instance.set(null, null);
		host = GameHost.start();
	}

	/**
	 * Moves the main looper's clock on and runs the tasks that fall due; sleeps on other threads
	 * take as long as before.
	 */
	static void later(int seconds) {
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
	}

	int count(String call) {
		synchronized (host.heard) {
			int n = 0;
			for (String c : host.heard) if (c.equals(call)) n++;
			return n;
		}
	}

	<T extends View> List<T> find(Class<T> type) {
		List<T> out = new ArrayList<>();
		collect(host.activity.getWindow().getDecorView(), type, out);
		return out;
	}

	/**
	 * Depth-first with parents before children, so find lists views in tree order.
	 */
	private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
		if (type.isInstance(v)) out.add(type.cast(v));
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
	}
}
