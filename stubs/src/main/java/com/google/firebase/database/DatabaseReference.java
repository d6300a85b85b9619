// Stand-in for the Firebase database SDK (game server): not the real SDK, see README.
package com.google.firebase.database;

import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Callable;

/** A path in the database; reads come from Query. */
public class DatabaseReference extends Query {
	DatabaseReference(String path) {
		super(path, false, 0);
	}

	/** goOffline: the in-memory database has no connection, so this is only logged. */
	public static void goOffline() {
		Log.d("FirebaseDatabase", "goOffline");
	}

	/** child */
	public DatabaseReference child(String child) {
		return new DatabaseReference(FirebaseDatabase.join(path, child));
	}

	/** setValue: stored one looper turn later; numbers are kept as Long (whole) or Double, null or an empty Map removes. */
	public Task<Void> setValue(final Object value) {
		return new Task<Void>(new Callable<Void>() {
			public Void call() {
				FirebaseDatabase.write(path, value);
				return null;
			}
		});
	}

	/** The children ordered by value. */
	public Query d() {
		return new Query(path, true, 0);
	}
}
