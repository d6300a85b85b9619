// Stand-in for the Facebook SDK (sign-in): not the real SDK, see README.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** Callback manager: the host forwards activity results to onActivityResult(...), which hands them to whoever registered the request code. */
public interface CallbackManager {
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	public static class Factory {
		public static CallbackManager create() {
			return new Routes();
		}
	}

	/** What a login, share or invite registered for its request code. */
	interface Route {
		void result(int resultCode, Intent data);
	}

	final class Routes implements CallbackManager {
		private final Map<Integer, Route> routes = new HashMap<Integer, Route>();

		public void put(int requestCode, Route route) {
			routes.put(requestCode, route);
		}

		/** A dialog that finishes by itself: its screen reports success one looper turn later. */
		public void finishLater(final int requestCode, final Intent data) {
			new Handler(Looper.getMainLooper()).post(() -> onActivityResult(requestCode, Activity.RESULT_OK, data));
		}

		@Override
		public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
			Route route = routes.get(requestCode);
			if (route == null) {
				return false;
			}
			route.result(resultCode, data);
			return true;
		}
	}
}
