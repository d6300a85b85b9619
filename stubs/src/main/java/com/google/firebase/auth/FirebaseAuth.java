// Stand-in for the Firebase auth SDK (sign-in): not the real SDK, see README.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Process-wide sign-in state. A sign-in task succeeds one looper turn later and sets the current
 * user (the credential's user, or a new random id when anonymous); it fails for a credential
 * without a token, or when a test asked for it with testFailNextSignIn().
 */
public class FirebaseAuth {
	private static final FirebaseAuth INSTANCE = new FirebaseAuth();
	private FirebaseUser user;
	private boolean failNext;

	public static FirebaseAuth getInstance() {
		return INSTANCE;
	}

	public synchronized FirebaseUser getCurrentUser() {
		return user;
	}

	public synchronized void signOut() {
		user = null;
	}

	/**
	 * A new id on every call, unlike Firebase, which returns the already signed-in anonymous user.
	 */
	public Task<Object> signInAnonymously() {
		return signIn("anonymous:" + UUID.randomUUID());
	}

	public Task<Object> signInWithCredential(AuthCredential credential) {
		return signIn(credential.userId);
	}

	private Task<Object> signIn(final String uid) {
		final boolean fail;
		synchronized (this) {
			fail = failNext;
			failNext = false;
		}
		return new Task<Object>(new Callable<Object>() {
			public Object call() throws Exception {
				if (fail) throw new Exception("sign-in refused");
				if (uid == null) throw new IllegalArgumentException("credential has no token");
				FirebaseUser signedIn = new FirebaseUser(uid);
				synchronized (FirebaseAuth.this) {
					user = signedIn;
				}
				return signedIn;
			}
		});
	}

	/** For tests: the next sign-in (anonymous or with a credential) fails. */
	public static void testFailNextSignIn() {
		synchronized (INSTANCE) {
			INSTANCE.failNext = true;
		}
	}

	/** For tests: signed out, nothing pending. */
	public static void testReset() {
		synchronized (INSTANCE) {
			INSTANCE.user = null;
			INSTANCE.failNext = false;
		}
	}
}
