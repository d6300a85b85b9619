// Stand-in for the Firebase database SDK (game server): not the real SDK, see README.
package com.google.firebase.database;

import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Callable;

/** A path in the database; reads come from j_2. */
public class e_2 extends j_2 {
	e_2(String path) {
		super(path, false, 0);
	}

	/** goOffline: the in-memory database has no connection, so this is only logged. */
	public static void a() {
		Log.d("FirebaseDatabase", "goOffline");
	}

	/** child */
	public e_2 a(String child) {
		return new e_2(g_2.join(path, child));
	}

	/** setValue: stored one looper turn later; numbers are kept as Long (whole) or Double, null or an empty Map removes. */
	public Task<Void> a(final Object value) {
		return new Task<Void>(new Callable<Void>() {
			public Void call() {
				g_2.write(path, value);
				return null;
			}
		});
	}

	/** The children ordered by value. */
	public j_2 d() {
		return new j_2(path, true, 0);
	}
}
