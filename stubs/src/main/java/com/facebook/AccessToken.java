// Stand-in for the Facebook SDK (sign-in): not the real SDK, see README.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

/** The signed-in user's token; the current one is kept in SharedPreferences so it outlives the process. */
public final class AccessToken {
	private static final String PREFS = "com.facebook.standin.AccessToken";
	private static AccessToken current;
	private static boolean loaded;

	private final String token;
	final String applicationId;
	final String userId;
	final String userName;

	public AccessToken(String token, String applicationId, String userId, String userName) {
		this.token = token;
		this.applicationId = applicationId;
		this.userId = userId;
		this.userName = userName;
	}

	/**
	 * Without sdkInitialize this gives null here; the real SDK throws.
	 */
	public static AccessToken getCurrentAccessToken() {
		if (!loaded && FacebookSdk.context != null) {
			loaded = true;
			SharedPreferences p = FacebookSdk.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			String t = p.getString("token", null);
			current = t == null ? null : new AccessToken(t, p.getString("app", ""), p.getString("id", ""), p.getString("name", ""));
		}
		return current;
	}

	/** null logs out. */
	public static void setCurrentAccessToken(AccessToken token) {
		// No token-change broadcast is sent, unlike the real SDK.
		current = token;
		loaded = true;
		if (FacebookSdk.context != null) {
			SharedPreferences.Editor e = FacebookSdk.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear();
			if (token != null) {
				e.putString("token", token.token).putString("app", token.applicationId)
						.putString("id", token.userId).putString("name", token.userName);
			}
			e.apply();
		}
	}

	/** Drops the token held in memory; the next getCurrentAccessToken() reads the stored one. */
	static void forget() {
		current = null;
		loaded = false;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}
}
