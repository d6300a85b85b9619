// Stand-in for the Facebook SDK (sign-in): not the real SDK, see README.
package com.facebook.login;

import com.facebook.AccessToken;

/** Result of a finished login. */
public class LoginResult {
	private final AccessToken token;

	LoginResult(AccessToken token) {
		this.token = token;
	}

	public AccessToken getAccessToken() {
		return token;
	}
}
