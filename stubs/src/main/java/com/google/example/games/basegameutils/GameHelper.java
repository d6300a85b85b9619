// Stand-in for the Google Play Games sample helpers (sign-in): not the real SDK, see README.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Play Games sign-in: i() signs the player in and tells the listener (b()) one looper turn later. a(Activity)
 * (on start) reconnects a signed-in player, or tries an automatic sign-in while attempts remain; f() disconnects
 * the client and q() (on stop) too; the player stays signed in.
 */
public class GameHelper {
	public static final int CLIENT_GAMES = 1;

	/** a() = sign-in failed, b() = sign-in succeeded. */
	public interface GameHelperListener {
		void a();

		void b();
	}

	private final GoogleApiClient client = new GoogleApiClient();
	private GameHelperListener listener;
	private int maxAutoSignInAttempts = 3;
	private int autoSignInAttempts;
	private boolean signedIn;
	private boolean connected;

	public GameHelper(Activity activity, int clients) {
	}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
	}

	/** Max automatic sign-in attempts on start. */
	public void a(int max) {
		maxAutoSignInAttempts = max;
	}

	/** On start. */
	public void a(Activity activity) {
		if (signedIn) {
			if (!connected) {
				i();
			}
		} else if (autoSignInAttempts < maxAutoSignInAttempts) {
			autoSignInAttempts++;
			i();
		}
	}

	/** User-started sign-in. */
	public void i() {
		new Handler(Looper.getMainLooper()).post(() -> {
			signedIn = true;
			connected = true;
			if (listener != null) {
				listener.b();
			}
		});
	}

	public GoogleApiClient b() {
		return client;
	}

	/** Signed in and connected. */
	public boolean c() {
		return signedIn && connected;
	}

	/** Disconnect the client (the player stays signed in). */
	public void f() {
		connected = false;
	}

	/** On stop. */
	public void q() {
		connected = false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Sign-in here needs no resolution screen, and the games screens give back nothing to act on.
	}
}
