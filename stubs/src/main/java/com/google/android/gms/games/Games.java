// Stand-in for the Google Play Games services (game server): not the real SDK, see README.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Map;
import java.util.TreeMap;

/**
 * Leaderboards and achievements, kept in memory for the process. The Intents that show them carry
 * what is stored: a board's best score, all best scores, each achievement's steps and whether it is unlocked.
 */
public final class Games {
	public static final String ACTION_LEADERBOARD = "com.google.android.gms.games.standin.LEADERBOARD";
	public static final String ACTION_ALL_LEADERBOARDS = "com.google.android.gms.games.standin.ALL_LEADERBOARDS";
	public static final String ACTION_ACHIEVEMENTS = "com.google.android.gms.games.standin.ACHIEVEMENTS";

	private static final Map<String, Long> bestScores = new TreeMap<String, Long>();
	private static final Map<String, Integer> steps = new TreeMap<String, Integer>();
	private static final Map<String, Boolean> unlocked = new TreeMap<String, Boolean>();

	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final Achievements Achievements = new Achievements();

	public static class Leaderboards {
		/** Submits a score; the board keeps the best (highest) one. */
		public void submitScore(GoogleApiClient client, String boardId, long score) {
			Long best = bestScores.get(boardId);
			// Higher always wins here, unlike Play Games, where a board may be set so that lower
			// is better.
			if (best == null || score > best) {
				bestScores.put(boardId, score);
			}
		}

		public Intent getLeaderboardIntent(GoogleApiClient client, String boardId) {
			Intent intent = new Intent(ACTION_LEADERBOARD).putExtra("leaderboard_id", boardId);
			if (bestScores.containsKey(boardId)) {
				intent.putExtra("score", bestScores.get(boardId).longValue());
			}
			return intent;
		}

		public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			Bundle scores = new Bundle();
			for (Map.Entry<String, Long> e : bestScores.entrySet()) {
				scores.putLong(e.getKey(), e.getValue());
			}
			return new Intent(ACTION_ALL_LEADERBOARDS).putExtra("scores", scores);
		}
	}

	public static class Achievements {
		/** Unlocks an achievement. */
		public void unlock(GoogleApiClient client, String achievementId) {
			unlocked.put(achievementId, Boolean.TRUE);
		}

		/** Sets an incremental achievement's steps; steps never go down. */
		public void setSteps(GoogleApiClient client, String achievementId, int count) {
			Integer old = steps.get(achievementId);
			if (old == null || count > old) {
				steps.put(achievementId, count);
			}
		}

		public Intent getAchievementsIntent(GoogleApiClient client) {
			Bundle stepBundle = new Bundle();
			for (Map.Entry<String, Integer> e : steps.entrySet()) {
				stepBundle.putInt(e.getKey(), e.getValue());
			}
			return new Intent(ACTION_ACHIEVEMENTS).putExtra("steps", stepBundle)
					.putExtra("unlocked", unlocked.keySet().toArray(new String[0]));
		}
	}

	/** Test use only: forgets every score and achievement. */
	public static void testReset() {
		bestScores.clear();
		steps.clear();
		unlocked.clear();
	}
}
