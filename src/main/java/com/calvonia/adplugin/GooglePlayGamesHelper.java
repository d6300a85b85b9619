/*
 * Wraps a GameHelper for Google Play Games sign-in, leaderboards and achievements, shared through
 * a singleton. init must run first: it stores the activity, creates the helper, and installs a
 * listener that opens a leaderboard once a sign-in started by showLeaderboard succeeds. Score,
 * unlock and step updates are posted to the UI thread and applied only if the player is signed in
 * when they run; otherwise they are dropped. Every screen is launched with request code 9002.
 */
package com.calvonia.adplugin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.google.example.games.basegameutils.GameHelper;

import java.util.HashMap;
import java.util.Map;

public class GooglePlayGamesHelper {
	private static GooglePlayGamesHelper instance = null;

	private Activity activity = null;
	private GameHelper gameHelper = null;
	/**
	 * Set by showLeaderboard when it must sign in first; the listener clears it on success or
	 * failure, and leaderboardId holds the board to open.
	 */
	private boolean signInRequested = false;
	private String leaderboardId = "";
	/**
	 * Holds the latest score per leaderboard; each posted runnable sends the score it was given.
	 */
	private Map<String, Integer> leaderboardScores = new HashMap<String, Integer>();	
	/**
	 * Latest steps per achievement; posted runnables read from this map, so they send whatever
	 * value is current when they run.
	 */
	private Map<String, Integer> achievementSteps = new HashMap<String, Integer>();
	
	private final String getStringResource(int id) {
		return activity.getResources().getString(id);
	}

	public static GooglePlayGamesHelper getInstance() {
		if (instance == null) {
			instance = new GooglePlayGamesHelper();
		}

		return instance;
	}

	public void init(Activity act) {
		activity = act;

		gameHelper = new GameHelper(this.activity, GameHelper.CLIENT_GAMES);

		GameHelper.GameHelperListener listener = new GameHelper.GameHelperListener() {
			@Override
			public void onSignInSucceeded() {
				System.out.println("<=============>onSignInSucceeded");
				// Only a sign-in requested by showLeaderboard leads on to a screen; other sign-ins
				// just log.
				if (signInRequested) {
					// sign-in was started to show a leaderboard
					activity.runOnUiThread(new Runnable() {
						public void run() {
							activity.startActivityForResult(
									Games.Leaderboards.getLeaderboardIntent(
											gameHelper.getApiClient(),
											leaderboardId),
									9002);

						}
					});
					signInRequested = false;
				}

			}

			@Override
			public void onSignInFailed() {
				System.out.println("<============>onSignInFailed");
				signInRequested = false;
			}
		};

		gameHelper.setup(listener);
		// Caps automatic sign-in attempts at zero.
		gameHelper.setMaxAutoSignInAttempts(0);
	}

	public void startSignIn() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				gameHelper.beginUserInitiatedSignIn();

			}
		});

	}

	public void connectClient() {
		gameHelper.onStart(activity);
	}

	public void disconnectClient() {
		gameHelper.disconnect();
		gameHelper.onStop();
	}

	/**
	 * Results from startActivityForResult are forwarded here so the helper can process them.
	 */
	public void onActivityResult(int request, int response, Intent data) {
		gameHelper.onActivityResult(request, response, data);
	}

	public void submitScore(final int score, final String leaderboardId) {
		leaderboardScores.put(leaderboardId, Integer.valueOf(score));

		this.activity.runOnUiThread(new Runnable() {
			public void run() {
				if (gameHelper.isSignedIn()) {
					Games.Leaderboards.submitScore(
						gameHelper.getApiClient(),
						leaderboardId, score);
				}
			}
		});
	}

	public void showLeaderboard(String leaderboardId) {
		if (gameHelper.isSignedIn()) {
			activity.startActivityForResult(
					Games.Leaderboards.getLeaderboardIntent(
							gameHelper.getApiClient(),
							leaderboardId), 9002);
		} else {
			this.leaderboardId = leaderboardId;
			signInRequested = true;
			startSignIn();
		}
	}

	public void showAllLeaderboards() {
		if (gameHelper.isSignedIn()) {
			activity.startActivityForResult(
					Games.Leaderboards.getAllLeaderboardsIntent(
							gameHelper.getApiClient()),
					9002);
		} else {
			// Unlike showLeaderboard, this sets no flag, so a successful sign-in does not open the
			// leaderboards afterwards.
			startSignIn();
			System.out.println("Can't Show Leaderboard!");
		}
	}

	public void unlockAchievement(final String achievementId) {
		this.activity.runOnUiThread(new Runnable() {
			public void run() {
				if (gameHelper.isSignedIn()) {
					Games.Achievements.unlock(
							gameHelper.getApiClient(),
							achievementId);
				}

			}
		});
	}

	public void setAchievementSteps(final String achievementId, int steps) {
		achievementSteps.put(achievementId, Integer.valueOf(steps));

		this.activity.runOnUiThread(new Runnable() {
			public void run() {
				if (gameHelper.isSignedIn()) {
					Games.Achievements.setSteps(
							gameHelper.getApiClient(),
							achievementId, achievementSteps.get(achievementId)
									.intValue());
				}
			}
		});
	}

	public void showAchievements() {
		if (gameHelper.isSignedIn()) {
			activity.startActivityForResult(
					Games.Achievements.getAchievementsIntent(
							gameHelper.getApiClient()), 9002);
		} else {
			// When the player is not signed in, this shows a dialog with the
			// achievements_not_available string instead of starting sign-in.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					BaseGameUtils
							.makeSimpleDialog(activity,
									getStringResource(R.string.achievements_not_available))
							.show();

				}
			});

		}
	}
}
