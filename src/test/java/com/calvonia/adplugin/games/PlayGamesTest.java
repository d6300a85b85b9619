/*
 * Checks the Play Games calls of AdPlugIn under Robolectric: signing in, submitting scores,
 * reporting achievements, and opening leaderboard and achievement screens across the start and
 * stop lifecycle. Each screen is read as an activity started for result with request code 9002,
 * and its extras show what the plug-in submitted.
 */
package com.calvonia.adplugin.games;

import static org.junit.Assert.*;
import static com.calvonia.adplugin.AdPlugIn.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.calvonia.adplugin.GameHost;
import com.calvonia.adplugin.R;
import com.google.android.gms.games.Games;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
	private GameHost host;

	@Before
	public void fresh() {
		Games.testReset();
		host = GameHost.start(); // the player is signed out
	}

	/**
	 * Idles first so posted work has started its screen, then takes the next started screen off
	 * the queue; returns null when none was started.
	 */
	private Intent opened() {
		host.idle();
		ShadowActivity.IntentForResult screen = shadowOf(host.activity).getNextStartedActivityForResult();
		if (screen == null) return null;
		assertEquals(9002, screen.requestCode);
		return screen.intent;
	}

	private void signIn() {
		authenticateLocalPlayer();
		host.idle();
	}

	private void assertSignedOutDialog() {
		showAchievements();
		assertNull(opened());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(host.activity.getString(R.string.achievements_not_available), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void signedInPlayerSubmitsScoresAndOpensBoards() {
		signIn();
		submitScoreToCatagory(120, "board");
		// The lower second score does not replace 120, so the board carries the best score.
		submitScoreToCatagory(80, "board");
		showLeaderboard("board");
		Intent board = opened();
		assertEquals("board", board.getStringExtra("leaderboard_id"));
		assertEquals(120L, board.getLongExtra("score", 0));
		showGameCenter();
		assertEquals(120L, opened().getBundleExtra("scores").getLong("board"));
	}

	@Test
	public void achievementsAreReportedWhenSignedInOnly() {
		// This report is dropped while signed out, so after sign-in only win is listed as
		// unlocked.
		reportAchievement("early");
		assertSignedOutDialog();

		signIn();
		reportAchievement("win");
		reportAchievementIncrement("coins", 5);
		showAchievements();
		Intent list = opened();
		assertEquals(5, list.getBundleExtra("steps").getInt("coins"));
		assertArrayEquals(new String[] { "win" }, list.getStringArrayExtra("unlocked"));
	}

	@Test
	public void signedOutLeaderboardOpensOnceAfterSignIn() {
		submitScoreToCatagory(50, "board"); // dropped: signed out
		showLeaderboard("board");
		Intent board = opened();
		assertEquals("board", board.getStringExtra("leaderboard_id"));
		// A signed-out call still opens a screen for the board, but without a score.
		assertFalse(board.hasExtra("score"));
		signIn();
		assertNull(opened()); // the pending leaderboard is not shown again

		// A new host starts signed out again.
		host = GameHost.start();
		showGameCenter(); // signs in, but keeps nothing pending
		assertNull(opened());
		showGameCenter();
		assertEquals(Games.ACTION_ALL_LEADERBOARDS, opened().getAction());
	}

	@Test
	public void stopDisconnectsAndStartReconnects() {
		onGameCenterStart(); // no automatic sign-in
		assertSignedOutDialog();

		signIn();
		onGameCenterStop();
		submitScoreToCatagory(30, "board"); // dropped: disconnected
		onGameCenterStart();
		host.idle();
		submitScoreToCatagory(20, "board");
		showLeaderboard("board");
		// Only the score sent after reconnecting counts, so the board shows 20 rather than 30.
		assertEquals(20L, opened().getLongExtra("score", 0));
		onGameCenterActivityResult(9002, Activity.RESULT_CANCELED, null); // back from the board
		// Cancelling back from the board leaves the player signed in, so the achievements screen
		// opens.
		showAchievements();
		assertEquals(Games.ACTION_ACHIEVEMENTS, opened().getAction());
	}
}
