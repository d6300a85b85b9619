// Stand-in for the Facebook SDK (sign-in): not the real SDK, see README.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeSet;

/**
 * Login manager. logInWithReadPermissions/logInWithPublishPermissions start the login screen for result (REQUEST_CODE); the result the host forwards to the
 * callback manager finishes it: RESULT_OK logs in the stand-in user of the app (id and name derived from the
 * package), anything else cancels.
 */
public class LoginManager {
	public static final int REQUEST_CODE = 0xFB01;
	public static final String ACTION_LOGIN = "com.facebook.standin.LOGIN";
	private static LoginManager instance;

	private String packageName = "";
	private final TreeSet<String> permissions = new TreeSet<String>();

	public static LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	/** Log in with read permissions. */
	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		start(activity, permissions, false);
	}

	/** Log in with publish permissions. */
	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		start(activity, permissions, true);
	}

	private void start(Activity activity, Collection<String> asked, boolean publish) {
		packageName = activity.getPackageName();
		permissions.clear();
		permissions.addAll(asked);
		activity.startActivityForResult(new Intent(ACTION_LOGIN)
				.putStringArrayListExtra("permissions", new ArrayList<String>(asked))
				.putExtra("publish", publish), REQUEST_CODE);
	}

	/**
	 * A manager not made by CallbackManager.Factory throws ClassCastException here; the real SDK
	 * throws FacebookException.
	 */
	public void registerCallback(CallbackManager manager, final com.facebook.FacebookCallback<LoginResult> callback) {
		((CallbackManager.Routes) manager).put(REQUEST_CODE, (resultCode, data) -> {
			// onError is never called here; the real SDK reports login failures through it.
			if (resultCode != Activity.RESULT_OK) {
				callback.onCancel();
				return;
			}
			AccessToken token = logIn();
			callback.onSuccess(new LoginResult(token));
		});
	}

	/** The stand-in user: one per app package; a second login keeps the permissions granted before. */
	private AccessToken logIn() {
		String userId = String.valueOf(1000000000L + (packageName.hashCode() & 0x7fffffffL));
		AccessToken old = AccessToken.getCurrentAccessToken();
		if (old != null && old.getUserId().equals(userId)) {
			String granted = old.getToken().substring(old.getToken().indexOf(':') + 1);
			for (String p : granted.split(",")) {
				if (!p.isEmpty()) {
					permissions.add(p);
				}
			}
		}
		AccessToken token = new AccessToken(userId + ":" + TextUtils.join(",", permissions), FacebookSdk.getApplicationId(), userId,
				"Player of " + packageName);
		AccessToken.setCurrentAccessToken(token);
		return token;
	}

	/** Log out. */
	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}
}
