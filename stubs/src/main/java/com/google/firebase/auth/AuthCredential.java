// Stand-in for the Firebase auth SDK (sign-in): not the real SDK, see README.
package com.google.firebase.auth;

/** A sign-in credential; it carries the user id it signs in as (null when the token is empty). */
public class AuthCredential {
	final String userId;

	AuthCredential(String userId) {
		this.userId = userId;
	}
}
