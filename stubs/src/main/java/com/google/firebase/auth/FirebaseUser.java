// Stand-in for the Firebase auth SDK (sign-in): not the real SDK, see README.
package com.google.firebase.auth;

/** The signed-in user. */
public class FirebaseUser {
	private final String uid;

	FirebaseUser(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}
}
