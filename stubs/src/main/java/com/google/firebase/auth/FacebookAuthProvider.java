// Stand-in for the Firebase auth SDK (sign-in): not the real SDK, see README.
package com.google.firebase.auth;

import java.util.UUID;

/** Facebook credentials: the user id is a name-based UUID of the access token. */
public class FacebookAuthProvider {
	public static AuthCredential getCredential(String accessToken) {
		if (accessToken == null || accessToken.isEmpty()) return new AuthCredential(null);
		return new AuthCredential("facebook:" + UUID.nameUUIDFromBytes(accessToken.getBytes()));
	}
}
