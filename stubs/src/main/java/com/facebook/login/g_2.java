// Stand-in for the Facebook SDK (sign-in): not the real SDK, see README.
package com.facebook.login;

import com.facebook.AccessToken;

/** Result of a finished login. */
public class g_2 {
	private final AccessToken token;

	g_2(AccessToken token) {
		this.token = token;
	}

	public AccessToken a() {
		return token;
	}
}
