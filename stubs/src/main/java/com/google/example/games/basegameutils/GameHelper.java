// Stand-in for the Google Play Games sample helpers (sign-in): not the real SDK, see README.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Play Games sign-in: beginUserInitiatedSignIn() signs the player in and tells the listener (onSignInSucceeded()) one looper turn later. onStart(Activity)
 * (on start) reconnects a signed-in player, or tries an automatic sign-in while attempts remain; f() disconnects
 * the client and onStop() too; the player stays signed in.
 */
public class GameHelper {
	public static final int CLIENT_GAMES = 1;

	/** onSignInFailed() = sign-in failed, onSignInSucceeded() = sign-in succeeded. */
	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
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
	public void setMaxAutoSignInAttempts(int max) {
		maxAutoSignInAttempts = max;
	}

	/** On start. */
	public void onStart(Activity activity) {
		if (signedIn) {
			if (!connected) {
				beginUserInitiatedSignIn();
			}
		} else if (autoSignInAttempts < maxAutoSignInAttempts) {
			autoSignInAttempts++;
			beginUserInitiatedSignIn();
		}
	}

	/** User-started sign-in. */
	public void beginUserInitiatedSignIn() {
		// Always succeeds here with no sign-in screen, unlike the Play Games helper, which can
		// fail and call onSignInFailed().
		new Handler(Looper.getMainLooper()).post(() -> {
			signedIn = true;
			connected = true;
			if (listener != null) {
				listener.onSignInSucceeded();
			}
		});
	}

	public GoogleApiClient getApiClient() {
		return client;
	}

	/** Signed in and connected. */
	public boolean isSignedIn() {
		return signedIn && connected;
	}

	/** Disconnect the client (the player stays signed in). */
	public void disconnect() {
		connected = false;
	}

	/** On stop. */
	public void onStop() {
		connected = false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Sign-in here needs no resolution screen, and the games screens give back nothing to act on.
	}
}
