/*
 * Tests cloud saves kept under saves/files/<Facebook id>/ in Firebase Storage, with a version
 * number in each object's metadata. The local copy's version is kept in the firebase_storage
 * preferences, under the user id followed by "version". Uploads and downloads compare the two:
 * plain calls only move data toward the newer side, while forced ones go ahead anyway. The set-up
 * is borrowed from FirebaseFlowTest by hand, because JUnit runs @Before and @After only on a
 * test's own class. Each test therefore calls start, then restore in finally.
 */
package com.calvonia.adplugin.firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.calvonia.adplugin.AdPlugIn;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/** Cloud saves of a Facebook user, with their version rules. */
@RunWith(RobolectricTestRunner.class)
public class CloudSaveTest {
	private final FirebaseFlowTest f = new FirebaseFlowTest();
	private String fb;
	private File save;

	/**
	 * Passing false leaves fb null, so every cloud call runs without a user.
	 */
	private void start(boolean facebook) throws Exception {
		f.fresh();
		if (facebook) fb = f.loginFacebook();
		save = new File(f.host.activity.getFilesDir(), "save.dat");
	}

	/**
	 * Puts an object at the user's save path with the given version in its metadata.
	 */
	private void cloud(int version, String bytes) {
		FirebaseStorage.testPutObject("saves/files/" + fb + "/save.dat", bytes.getBytes(), Collections.singletonMap("version", String.valueOf(version)));
	}

	private SharedPreferences prefs() {
		return f.host.activity.getSharedPreferences("firebase_storage", 0);
	}

	/**
	 * Asks for the metadata with a version template and returns the JSON the game hears through
	 * setName.
	 */
	private String cloudVersion() {
		AdPlugIn.getFirebaseMetaData("saves", save.getPath(), "{\"version\":0}");
		f.host.idle();
		return f.heardArg("setName");
	}

	@Test
	public void withoutFacebookUserEveryCloudCallFails() throws Exception {
		start(false);
		try {
			AdPlugIn.getFirebaseMetaData("saves", "save.dat", "{\"version\":0}");
			AdPlugIn.downloadFirebaseFile("saves", "save.dat", "out.dat");
			AdPlugIn.isNeedDownloadFirebaseFile("saves", "save.dat");
			f.host.idle();
			// With no user, the metadata read is heard as onRewardEarned(), the download as
			// setCount(0) and the check as setDelay(2), in call order.
			assertEquals(Arrays.asList("onRewardEarned()", "setCount(0)", "setDelay(2)"), f.host.heard);
		} finally {
			f.restore();
		}
	}

	@Test
	public void metaDataReadsKeysAndMissingFileAsZero() throws Exception {
		start(true);
		try {
			AdPlugIn.getFirebaseMetaData("saves", save.getPath(), "{\"version\":0,\"level\":0}");
			f.host.idle();
			// Each template key is answered as a string, and with no file in the cloud every key
			// reads "0".
			assertEquals("{\"version\":\"0\",\"level\":\"0\"}", f.heardArg("setName"));
			FirebaseStorage.testPutObject("saves/files/" + fb + "/save.dat", new byte[1], new java.util.HashMap<String, String>() {{
				put("version", "3");
				put("level", "9");
			}});
			AdPlugIn.getFirebaseMetaData("saves", save.getPath(), "{\"version\":0,\"level\":0}");
			f.host.idle();
			assertEquals("{\"version\":\"3\",\"level\":\"9\"}", f.heardArg("setName"));
		} finally {
			f.restore();
		}
	}

	@Test
	public void uploadVersionRules() throws Exception {
		start(true);
		try {
			Files.write(save.toPath(), "mine".getBytes());
			// no cloud file: version 0, a plain upload writes local + 1
			AdPlugIn.uploadFirebaseFile("saves", save.getPath(), "{\"level\":4}");
			// Awaiting a stored local version of 1 waits for the upload to finish.
			f.host.await(() -> prefs().getLong(fb + "version", 0) == 1);
			assertEquals("{\"version\":\"1\"}", cloudVersion());

			// a newer cloud copy blocks a plain upload
			cloud(5, "theirs");
			// With no change to wait for, the test idles, pauses 300 ms and idles again before
			// checking that local stays at 1 and the cloud at 5.
			AdPlugIn.uploadFirebaseFile("saves", save.getPath(), "");
			f.host.idle();
			Thread.sleep(300);
			f.host.idle();
			assertEquals(1, prefs().getLong(fb + "version", 0));
			assertEquals("{\"version\":\"5\"}", cloudVersion());

			// a forced one writes max(local, cloud) + 1
			AdPlugIn.forceUploadFirebaseFile("saves", save.getPath(), "");
			// Local is 1 and the cloud is 5, so the maximum is 5 and the forced upload writes 6 to
			// both.
			f.host.await(() -> prefs().getLong(fb + "version", 0) == 6);
			assertEquals("{\"version\":\"6\"}", cloudVersion());
			File out = new File(save.getPath() + ".out");
			// Forcing the download back gives the bytes just uploaded, "mine", not the earlier
			// "theirs".
			AdPlugIn.forceDownloadFirebaseFile("saves", save.getPath(), out.getPath());
			f.host.idle();
			assertEquals("mine", new String(Files.readAllBytes(out.toPath())));
		} finally {
			f.restore();
		}
	}

	@Test
	public void downloadVersionRules() throws Exception {
		start(true);
		try {
			File out = new File(save.getPath() + ".out");
			// With local and cloud both at 2, the check is heard as setDelay(0) and the plain
			// download as setCount(1).
			prefs().edit().putLong(fb + "version", 2).commit();
			cloud(2, "cloud2");
			AdPlugIn.isNeedDownloadFirebaseFile("saves", save.getPath());
			AdPlugIn.downloadFirebaseFile("saves", save.getPath(), out.getPath());
			f.host.idle();
			assertEquals(Arrays.asList("setDelay(0)", "setCount(1)"), f.host.heard);

			// forced: fetched anyway; the task is pending until it has run
			f.host.heard.clear();
			AdPlugIn.forceDownloadFirebaseFile("saves", save.getPath(), out.getPath());
			shadowOf(Looper.getMainLooper()).runOneTask();
			assertEquals(0, AdPlugIn.cancelDownloadFirebaseFile());
			f.host.idle();
			assertEquals(1, AdPlugIn.cancelDownloadFirebaseFile());
			assertEquals(Arrays.asList("onReady()"), f.host.heard);
			assertEquals("cloud2", new String(Files.readAllBytes(out.toPath())));

			f.host.heard.clear();
			// The cloud at 3 is above the local 2, so the check is heard as setDelay(1). The
			// download then fetches "cloud3", is heard as onReady() and raises the local version
			// to 3.
			cloud(3, "cloud3");
			AdPlugIn.isNeedDownloadFirebaseFile("saves", save.getPath());
			AdPlugIn.downloadFirebaseFile("saves", save.getPath(), out.getPath());
			f.host.idle();
			assertEquals(Arrays.asList("setDelay(1)", "onReady()"), f.host.heard);
			assertEquals("cloud3", new String(Files.readAllBytes(out.toPath())));
			assertEquals(3, prefs().getLong(fb + "version", 0));

			f.host.heard.clear();
			// For a file absent from the cloud, the check is heard as setDelay(2) and the download
			// as setCount(0).
			AdPlugIn.isNeedDownloadFirebaseFile("saves", "gone.dat");
			AdPlugIn.downloadFirebaseFile("saves", "gone.dat", out.getPath());
			f.host.idle();
			assertEquals(Arrays.asList("setDelay(2)", "setCount(0)"), f.host.heard);
		} finally {
			f.restore();
		}
	}
}
