// Stand-in for the Facebook SDK (sign-in): not the real SDK, see README.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.e_2;
import com.facebook.l;

import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeSet;

/**
 * Login manager. a/b start the login screen for result (REQUEST_CODE); the result the host forwards to the
 * callback manager finishes it: RESULT_OK logs in the stand-in user of the app (id and name derived from the
 * package), anything else cancels.
 */
public class f_2 {
	public static final int REQUEST_CODE = 0xFB01;
	public static final String ACTION_LOGIN = "com.facebook.standin.LOGIN";
	private static f_2 instance;

	private String packageName = "";
	private final TreeSet<String> permissions = new TreeSet<String>();

	public static f_2 c() {
		if (instance == null) {
			instance = new f_2();
		}
		return instance;
	}

	/** Log in with read permissions. */
	public void a(Activity activity, Collection<String> permissions) {
		start(activity, permissions, false);
	}

	/** Log in with publish permissions. */
	public void b(Activity activity, Collection<String> permissions) {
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

	public void a(e_2 manager, final com.facebook.g_2<g_2> callback) {
		((e_2.Routes) manager).put(REQUEST_CODE, (resultCode, data) -> {
			if (resultCode != Activity.RESULT_OK) {
				callback.a();
				return;
			}
			AccessToken token = logIn();
			callback.a(new g_2(token));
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
		AccessToken token = new AccessToken(userId + ":" + TextUtils.join(",", permissions), l.getApplicationId(), userId,
				"Player of " + packageName);
		AccessToken.setCurrentAccessToken(token);
		return token;
	}

	/** Log out. */
	public void d() {
		AccessToken.setCurrentAccessToken(null);
	}
}
