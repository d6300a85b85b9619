package com.calvonia.adplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Plays the game's part in tests: its activity, and a Unity-side AdEventCallback that records
 * every call as "name(arg, ...)", as Unity's proxy receives them by name.
 */
public class GameHost {
	public final List<String> heard = new ArrayList<String>();
	public final Activity activity;
	public final AdEventCallback callback;

	static {
		// No test reaches the outside: the time server is pointed at a closed port of this machine.
		System.setProperty("calvonia.time.url", "http://127.0.0.1:9/");
	}

	public GameHost() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		callback = (AdEventCallback) Proxy.newProxyInstance(AdEventCallback.class.getClassLoader(),
				new Class<?>[] { AdEventCallback.class }, (proxy, method, args) -> {
					// Object methods are answered here, so the proxy can be compared or hashed
					// without those calls being recorded as heard.
					if (method.getDeclaringClass() == Object.class) {
						return method.getName().equals("equals") ? proxy == args[0]
								: method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "GameHost";
					}
					// Arguments are joined without the brackets that Arrays.toString adds: a call
					// with 1 and "a" is heard as "name(1, a)", and a call with none as "name()".
					String call = method.getName() + "(" + (args == null ? "" : Arrays.toString(args).replaceAll("^\\[|\\]$", "")) + ")";
					// Locked because callbacks can arrive on background threads while a test reads
					// the list.
					synchronized (heard) {
						heard.add(call);
					}
					return null;
				});
	}

	/** Starts the plug-in as a Unity game does, with the default feature flags. */
	public static GameHost start() {
		GameHost host = new GameHost();
		// Empty key and feature arguments give the plug-in's defaults.
		AdPlugIn.setMainActivity(host.activity, CallType.CALLTYPE_CALLBYUNITY, "", "", "", "");
		AdPlugIn.setUnityListener(host.callback);
		host.idle();
		return host;
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public boolean heard(String call) {
		synchronized (heard) {
			return heard.contains(call);
		}
	}

	/** Runs the main looper until the condition holds (background threads may be involved), or fails. */
	public void await(Callable<Boolean> condition) throws Exception {
		// A 10 s wall-clock limit; between checks the thread sleeps 20 ms so background threads
		// can progress.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.call()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out; heard " + heard);
			Thread.sleep(20);
		}
	}

	public void awaitHeard(String call) throws Exception {
		await(() -> heard(call));
	}
}
