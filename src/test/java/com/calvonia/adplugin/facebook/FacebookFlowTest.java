/*
 * Tests the Facebook calls from the game's side. Login, publish permission and the dialogs start
 * activities whose results the test forwards through onAdpluginActivityResult, as the game's host
 * would. Each outcome is read from the callbacks in host.heard and from the cached user id and
 * name. Before each test the SDK is reset and the plug-in logged out, so no login carries over.
 * After each test the setIsUseFacebook switch is turned back on.
 */
package com.calvonia.adplugin.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calvonia.adplugin.AdPlugIn;
import com.calvonia.adplugin.FacebookFriendsImageLoader;
import com.calvonia.adplugin.GameHost;
import com.facebook.GraphRequest;
import com.facebook.internal.ImageDownloader;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FacebookFlowTest {
	private GameHost host;

	@Before
	public void fresh() {
		FacebookSdk.testReset();
		AdPlugIn.setIsUseFacebook(true);
		AdPlugIn.logoutFacebook(); // clears the plug-in's cached id and name
		host = GameHost.start();
		// Start-up callbacks are dropped so each test sees only what its own calls produce.
		host.heard.clear();
	}

	@After
	public void restore() {
		// Two tests turn the switch off, and one that fails early may leave it off for whatever
		// runs next.
		AdPlugIn.setIsUseFacebook(true);
	}

	private String userId() {
		// Builds the expected id from the package name's hash with the sign bit masked off (0 to
		// 2147483647), added to 1000000000, so it is always positive and has at least ten digits.
		// For example, a hash of -1 masks to 2147483647, giving 3147483647.
		return String.valueOf(1000000000L + (host.activity.getPackageName().hashCode() & 0x7fffffffL));
	}

	/** Logs in as the game does: loginFacebook, then the host forwards the login screen's result. */
	private ShadowActivity.IntentForResult login(int resultCode) {
		AdPlugIn.loginFacebook();
		ShadowActivity.IntentForResult started = shadowOf(host.activity).getNextStartedActivityForResult();
		// started is null when no login screen opened, as when already logged in. Then nothing is
		// forwarded and null is returned.
		if (started != null) AdPlugIn.onAdpluginActivityResult(started.requestCode, resultCode, new Intent());
		host.idle();
		return started;
	}

	@Test
	public void loginThroughForwardedResultSignsInUser() {
		ShadowActivity.IntentForResult started = login(Activity.RESULT_OK);
		assertEquals(LoginManager.ACTION_LOGIN, started.intent.getAction());
		// Success is heard as onSkip(); a cancelled login is heard as onPlay() in the next test.
		assertEquals(Arrays.asList("onSkip()"), host.heard);
		assertEquals(1, AdPlugIn.isFacebookAlreadyLogin());
		assertEquals(userId(), AdPlugIn.getFacebookUserID());
		assertEquals("Player of " + host.activity.getPackageName(), AdPlugIn.getFacebookUserName());
	}

	@Test
	public void cancelledLoginReportsFailureAndStaysLoggedOut() {
		login(Activity.RESULT_CANCELED);
		assertEquals(Arrays.asList("onPlay()"), host.heard);
		assertEquals(0, AdPlugIn.isFacebookAlreadyLogin());
		assertEquals("", AdPlugIn.getFacebookUserID());
	}

	@Test
	public void alreadyLoggedInSkipsLoginAndLogoutForgetsUser() {
		login(Activity.RESULT_OK);
		host.heard.clear();
		assertNull(login(Activity.RESULT_OK)); // no second login screen
		assertTrue(host.heard.isEmpty());

		AdPlugIn.logoutFacebook();
		assertEquals(0, AdPlugIn.isFacebookAlreadyLogin());
		assertEquals("", AdPlugIn.getFacebookUserID());
		assertEquals("", AdPlugIn.getFacebookUserName());
		GameHost.start(); // the logout outlives a restart
		assertEquals(0, AdPlugIn.isFacebookAlreadyLogin());
	}

	@Test
	public void restartWithStoredTokenFillsUserIdAndName() {
		login(Activity.RESULT_OK);
		FacebookSdk.testReset(); // a new process: only the stored token is left
		AdPlugIn.setIsUseFacebook(false);
		AdPlugIn.logoutFacebook(); // (switched off) clears the cached id and name only
		AdPlugIn.setIsUseFacebook(true);
		assertEquals("", AdPlugIn.getFacebookUserID());

		// Starting the host again is expected to rebuild the id and name from the stored token
		// alone.
		GameHost.start();
		assertEquals(1, AdPlugIn.isFacebookAlreadyLogin());
		assertEquals(userId(), AdPlugIn.getFacebookUserID());
		assertEquals("Player of " + host.activity.getPackageName(), AdPlugIn.getFacebookUserName());
	}

	@Test
	public void publishPermissionGrantedThroughForwardedResult() {
		login(Activity.RESULT_OK);
		host.heard.clear();
		AdPlugIn.requestPublishPermission();
		ShadowActivity.IntentForResult started = shadowOf(host.activity).getNextStartedActivityForResult();
		// Publish permission is asked for as the single permission publish_actions, and a
		// forwarded OK is heard as onStopPlayback().
		assertEquals(Arrays.asList("publish_actions"), started.intent.getStringArrayListExtra("permissions"));
		AdPlugIn.onAdpluginActivityResult(started.requestCode, Activity.RESULT_OK, new Intent());
		assertEquals(Arrays.asList("onStopPlayback()"), host.heard);
	}

	@Test
	public void submittedScoreShowsInFriendsScores() throws Exception {
		login(Activity.RESULT_OK);
		host.heard.clear();
		AdPlugIn.facebookSubmitScore(120);
		host.idle();
		// A submitted score is heard as onUnmute().
		assertEquals(Arrays.asList("onUnmute()"), host.heard);

		AdPlugIn.getFacebookFriendsScore();
		host.idle();
		// heard still holds onUnmute() at index 0, so the scores reply is at index 1. Its text is
		// "setDetail(" plus the JSON plus ")", so substring(10, length - 1) cuts off the
		// 10-character prefix and the closing bracket.
		String detail = host.heard.get(1);
		assertTrue(detail, detail.startsWith("setDetail("));
		JSONObject entry = new JSONObject(detail.substring(10, detail.length() - 1)).getJSONArray("data").getJSONObject(0);
		assertEquals(120, entry.getInt("score"));
		assertEquals(userId(), entry.getJSONObject("user").getString("id"));
	}

	@Test
	public void graphErrorsReachTheGame() {
		AdPlugIn.facebookSubmitScore(5); // not logged in: no token
		host.idle();
		// Submitting without a token is heard as setState(190).
		assertEquals(Arrays.asList("setState(190)"), host.heard);

		login(Activity.RESULT_OK);
		host.heard.clear();
		// The next Graph request fails with code 4, and that failure is expected to reach the game
		// as onShow().
		GraphRequest.testFailNextRequest(4, "rate limited");
		AdPlugIn.getFacebookFriendsScore();
		host.idle();
		assertEquals(Arrays.asList("onShow()"), host.heard);
	}

	@Test
	public void friendsPictureSavedInFilesDir() throws Exception {
		AdPlugIn.getFacebookFriendsImage("4242");
		host.idle();
		File png = new File(host.activity.getFilesDir(), "fb_4242.png");
		assertEquals(Arrays.asList("onFacebookGetFriendsImageSuccess(" + png + ")"), host.heard);
		Bitmap saved = BitmapFactory.decodeFile(png.getPath());
		// The saved picture is expected to be square, at the SDK's normal profile-picture preset
		// size.
		int size = host.activity.getResources().getDimensionPixelSize(com.facebook.R.dimen.com_facebook_profilepictureview_preset_size_normal);
		assertEquals(size, saved.getWidth());
		assertEquals(size, saved.getHeight());
	}

	@Test
	public void staleFriendsPictureResponseIsIgnored() {
		// Uses a loader directly, not through AdPlugIn, to control the timing of two requests. The
		// first download starts before the second request is made, and only the newer id's file is
		// written and reported.
		FacebookFriendsImageLoader loader = new FacebookFriendsImageLoader();
		loader.setActivity(host.activity);
		loader.loadProfilePicture("111", false);
		ImageDownloader.testBeginDownloads(); // too late to cancel: its answer still arrives
		loader.loadProfilePicture("222", false);
		host.idle();
		File png = new File(host.activity.getFilesDir(), "fb_222.png");
		assertEquals(Collections.singletonList("onFacebookGetFriendsImageSuccess(" + png + ")"), host.heard);
		assertFalse(new File(host.activity.getFilesDir(), "fb_111.png").exists());
	}

	@Test
	public void shareOpensShareScreenAndReportsSuccess() {
		// The share dialog opens as a started activity carrying the link and title as extras, and
		// completion is heard as onClose().
		AdPlugIn.shareFacebook("https://game.example/level/3", "Level 3", "Beat it");
		Intent shown = shadowOf(host.activity).getNextStartedActivityForResult().intent;
		assertEquals(ShareDialog.ACTION_SHARE, shown.getAction());
		assertEquals("https://game.example/level/3", shown.getStringExtra("content_url"));
		assertEquals("Level 3", shown.getStringExtra("title"));
		host.idle();
		assertEquals(Arrays.asList("onClose()"), host.heard);
	}

	@Test
	public void inviteOpensInviteScreenAndReportsSuccess() {
		// An empty preview image argument leaves the preview_image_url extra unset, and completion
		// is heard as onRefresh().
		AdPlugIn.inviteFacebook("https://game.example/app", "");
		Intent shown = shadowOf(host.activity).getNextStartedActivityForResult().intent;
		assertEquals(AppInviteDialog.ACTION_INVITE, shown.getAction());
		assertEquals("https://game.example/app", shown.getStringExtra("applink_url"));
		assertNull(shown.getStringExtra("preview_image_url"));
		host.idle();
		assertEquals(Arrays.asList("onRefresh()"), host.heard);
	}

	@Test
	public void switchedOffFacebookDoesNothing() {
		login(Activity.RESULT_OK);
		// With the switch off, a restarted host ignores the stored token and every call below does
		// nothing: nothing is heard, no activity starts and no id is cached.
		AdPlugIn.setIsUseFacebook(false);
		GameHost off = GameHost.start();
		off.heard.clear();
		assertEquals(0, AdPlugIn.isFacebookAlreadyLogin()); // even with the stored token
		AdPlugIn.logoutFacebook();
		AdPlugIn.loginFacebook();
		AdPlugIn.requestPublishPermission();
		AdPlugIn.facebookSubmitScore(1);
		AdPlugIn.getFacebookFriendsScore();
		AdPlugIn.getFacebookFriendsImage("1");
		AdPlugIn.shareFacebook("https://game.example", "n", "d");
		AdPlugIn.inviteFacebook("https://game.example/app", "");
		// Even a result under the SDK's login request code is ignored.
		AdPlugIn.onAdpluginActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK, new Intent());
		off.idle();
		assertTrue(off.heard.isEmpty());
		assertNull(shadowOf(off.activity).getNextStartedActivityForResult());
		assertEquals("", AdPlugIn.getFacebookUserID());
		AdPlugIn.setIsUseFacebook(true);
		assertEquals(1, AdPlugIn.isFacebookAlreadyLogin()); // the logout was switched off too
	}
}
