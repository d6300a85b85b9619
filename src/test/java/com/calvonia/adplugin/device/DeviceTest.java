/*
 * Exercises the device-facing calls of the plug-in under Robolectric. Links, shares and permission
 * prompts are checked through the intents and requests that the activity's shadow records. Album
 * picks are driven by forwarding each result back through onAdpluginActivityResult, as the game's
 * host would. Device facts are compared with values set on shadow system services. Callbacks the
 * game receives are read from host.heard, and setUp starts a new host for each test.
 */
package com.calvonia.adplugin.device;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.*;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;

import com.calvonia.adplugin.AdPlugIn;
import com.calvonia.adplugin.GameHost;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.*;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.*;
import java.util.stream.Collectors;

/**
 * Native graphics mode gives real bitmap encoding and decoding, which the width checks on saved
 * PNGs rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceTest {
	private GameHost host;
	private Activity act;

	@Before
	public void setUp() {
		host = GameHost.start();
		act = host.activity;
	}

	/**
	 * Takes the next activity the host activity started, in start order, or null when none is
	 * left; each call consumes one.
	 */
	private Intent next() {
		return shadowOf(act).getNextStartedActivity();
	}

	/**
	 * Data URI of the next started activity; this throws a NullPointerException if nothing was
	 * started.
	 */
	private String opened() {
		return next().getDataString();
	}

	/**
	 * Shares are expected to go through a chooser. This checks that and returns the wrapped send
	 * intent so its type, package and extras can be read.
	 */
	private Intent shared() {
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/**
	 * Registers an app with one activity and the given filter so that intents can resolve to it.
	 * The DEFAULT category is added to the caller's own filter because implicit startActivity only
	 * matches activities that declare it.
	 */
	private void installApp(String pkg, IntentFilter filter) {
		ComponentName cn = new ComponentName(pkg, pkg + ".Main");
		shadowOf(act.getPackageManager()).addActivityIfNotPresent(cn);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(act.getPackageManager()).addIntentFilterForActivity(cn, filter);
	}

	/**
	 * Writes a blank PNG of the given width and a height of 3, and returns its path. Each source
	 * gets a distinct width, so decoding a copy shows which file landed where.
	 */
	private static String png(File f, int width) throws Exception {
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(width, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getPath();
	}

	@Test
	public void linksOpenTheirApp() {
		// Commands take the form action;argument. download opens the store page of the package,
		// follow and goto open a Facebook page, and partnerpublisher starts nothing.
		AdPlugIn.setTestFunc2("download;com.other.game");
		assertEquals("market://details?id=com.other.game", opened());
		AdPlugIn.setTestFunc2("follow;studio");
		assertTrue(opened().startsWith("fb://page/"));
		AdPlugIn.setTestFunc2("follow;partnerpublisher");
		assertNull(next());
		AdPlugIn.setTestFunc2("goto;twitter");
		assertTrue(opened().startsWith("fb://page/"));
		AdPlugIn.faceBook("studio", "42");
		assertEquals("fb://page/42", opened());
		AdPlugIn.instagram("studio");
		assertEquals("instagram://user?username=studio", opened());
		AdPlugIn.twitter("studio");
		assertEquals("twitter://user?screen_name=studio", opened());
		AdPlugIn.oneLink("game");
		assertEquals("http://onelink.to/game", opened());
		AdPlugIn.openUrl("https://x.org/news");
		assertEquals("https://x.org/news", opened());
		// The mail intent is expected to carry the address as a mailto URI and the third argument
		// as its subject.
		AdPlugIn.sendMailUrl("help@x.org", "Help", "Game help", "Hello");
		Intent mail = next();
		assertEquals("mailto:help@x.org", mail.getDataString());
		assertEquals("Game help", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void linksFallBackToTheWebWithoutTheirApp() throws Exception {
		// With activity checking on, a start that no installed activity resolves fails. The
		// app-scheme links therefore find no handler, and each call is expected to fall back to a
		// web address that the browser filter accepts.
		shadowOf(act.getApplication()).checkActivities(true);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addDataScheme("http");
		web.addDataScheme("https");
		installApp("org.browser", web);
		AdPlugIn.dianZan();
		assertTrue(opened().startsWith("http://www.facebook.com/"));
		AdPlugIn.faceBook("studio", "42");
		assertEquals("https://www.facebook.com/studio", opened());
		AdPlugIn.instagram("studio");
		assertEquals("https://www.instagram.com/studio", opened());
		AdPlugIn.twitter("studio");
		assertEquals("https://twitter.com/studio", opened());
	}

	@Test
	public void shareSendsThePngThroughTheFileProvider() throws Exception {
		String snap = png(new File(act.getCacheDir(), "snap.png"), 4);
		// The share is expected to copy the snapshot here, under a name built from the last
		// argument, and to hand that copy out.
		File out = new File(Environment.getExternalStorageDirectory(), "screenshoot/shot.png");
		AdPlugIn.shareApp("Play ", snap, "com.game", "shot");
		Intent send = shared();
		assertEquals("image/png", send.getType());
		// The expected URI is the provider authority plus "root" and the copy's absolute path, so
		// the stream points at the copy rather than the cache file.
		assertEquals(Uri.parse("content://com.calvonia.adplugin.fileprovider/root" + out.getAbsolutePath()),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
		// shareApp appends the store link for the package to its text, while shareAppAllUrl below
		// sends its text unchanged.
		assertEquals("Play https://play.google.com/store/apps/details?id=com.game", send.getStringExtra(Intent.EXTRA_TEXT));
		// Width 4 matches the snapshot, which shows the copy holds its pixels.
		assertEquals(4, BitmapFactory.decodeFile(out.getPath()).getWidth());

		AdPlugIn.shareAppAllUrl("Play x.org/g", snap, "com.game", "shot");
		assertEquals("Play x.org/g", shared().getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareWithoutASnapshotSendsText() {
		// A path with no file behind it is expected to turn the share into a plain-text send.
		String missing = act.getCacheDir() + "/missing.png";
		AdPlugIn.shareApp("Play ", missing, "com.game", "shot");
		assertEquals("text/plain", shared().getType());
	}

	@Test
	public void shareToAnAppGoesToThatAppElseToTheChooser() throws Exception {
		// Only Facebook and Instagram get an image/png send filter. Twitter stays uninstalled, so
		// its share is expected to reach the chooser with no package set.
		IntentFilter png = new IntentFilter(Intent.ACTION_SEND);
		png.addDataType("image/png");
		installApp("com.facebook.katana", png);
		installApp("com.instagram.android", new IntentFilter(png));
		String snap = png(new File(act.getCacheDir(), "snap.png"), 4);
		AdPlugIn.shareAppFacebook("Play ", snap, "com.game", "shot");
		Intent send = shared();
		assertEquals("com.facebook.katana", send.getPackage());
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
		// An empty snapshot path still targets Instagram but sends plain text.
		AdPlugIn.shareAppInstagram("Play ", "", "com.game", "shot");
		send = shared();
		assertEquals("com.instagram.android", send.getPackage());
		assertEquals("text/plain", send.getType());
		AdPlugIn.shareAppTwitter("Play ", snap, "com.game", "shot");
		send = shared();
		assertNull(send.getPackage());
		assertEquals("image/png", send.getType());
	}

	/**
	 * Asserts that the last prompt asked for exactly one permission, and returns its request code
	 * so each request method's code can be checked.
	 */
	private int lastRequest(String permission) {
		ShadowActivity.PermissionsRequest r = shadowOf(act).getLastRequestedPermission();
		assertArrayEquals(new String[] { permission }, r.requestedPermissions);
		return r.requestCode;
	}

	@Test
	public void permissionsAreAskedUntilGranted() {
		assertEquals(0, AdPlugIn.isHaveMicrophone());
		AdPlugIn.requestMicrophone();
		assertEquals(100, lastRequest(RECORD_AUDIO));
		AdPlugIn.requestExternalStorage();
		assertEquals(101, lastRequest(WRITE_EXTERNAL_STORAGE));
		assertEquals(0, AdPlugIn.isPermissionCameraGranted());
		AdPlugIn.requestCamera();
		assertEquals(105, lastRequest(CAMERA));

		// Once all three permissions are granted, the request methods are expected to prompt no
		// more: the last recorded request must stay the same object after each is called again.
		shadowOf(act.getApplication()).grantPermissions(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, CAMERA);
		assertEquals(1, AdPlugIn.isHaveMicrophone());
		assertEquals(1, AdPlugIn.isPermissionCameraGranted());
		Object last = shadowOf(act).getLastRequestedPermission();
		AdPlugIn.requestMicrophone();
		AdPlugIn.requestExternalStorage();
		AdPlugIn.requestCamera();
		assertSame(last, shadowOf(act).getLastRequestedPermission());
	}

	@Test
	public void notificationsAndSettings() {
		assertEquals(1, AdPlugIn.isNotificationEnabled());
		// Setting the notification app-op to MODE_IGNORED for this app's uid and package is
		// expected to flip isNotificationEnabled to 0.
		shadowOf((AppOpsManager) act.getSystemService(Context.APP_OPS_SERVICE))
				.setMode(11 /* OP_POST_NOTIFICATION */, act.getApplicationInfo().uid, act.getPackageName(), AppOpsManager.MODE_IGNORED);
		assertEquals(0, AdPlugIn.isNotificationEnabled());
		AdPlugIn.goToSet();
		assertEquals("android.settings.SETTINGS", shadowOf(act).getNextStartedActivity().getAction());
	}

	/**
	 * Walks the album flow up to the start of the crop and returns the file the crop is told to
	 * write. Without storage permission, the first selectFromAlbum only prompts, with code 102.
	 * After the grant, the picker starts with 103. Forwarding a picked image under 103 starts the
	 * crop under 104 on that same image URI.
	 */
	private File pickAndStartCrop() {
		AdPlugIn.selectFromAlbum();
		assertEquals(102, lastRequest(WRITE_EXTERNAL_STORAGE));
		assertEquals(102, shadowOf(act).getNextStartedActivityForResult().requestCode); // the permission dialog
		// No picker may start while the permission is missing.
		assertNull(shadowOf(act).getNextStartedActivityForResult());
		shadowOf(act.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
		AdPlugIn.selectFromAlbum();
		IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(103, pick.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		AdPlugIn.onAdpluginActivityResult(103, Activity.RESULT_OK, new Intent().setData(picked));
		IntentForResult crop = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(104, crop.requestCode);
		assertEquals(picked, crop.intent.getData());
		// The crop gets its target through the "output" extra; the test later fills that file in
		// place of the crop app.
		return new File(((Uri) crop.intent.getParcelableExtra("output")).getPath());
	}

	@Test
	public void albumPickIsCroppedAndThePngPathReachesUnity() throws Exception {
		png(pickAndStartCrop(), 5); // the crop app writes its result
		// Forwarding the crop's OK result is expected to copy the crop output to mycrop_image.png
		// in the external cache and pass that path to the game with setIdentifier. Width 5 shows
		// the copy came from the crop output.
		AdPlugIn.onAdpluginActivityResult(104, Activity.RESULT_OK, null);
		File out = new File(act.getExternalCacheDir(), "mycrop_image.png");
		// The heard list is the failure message, so a failure shows what the game did receive.
		assertTrue(host.heard.toString(), host.heard("setIdentifier(" + out.getAbsolutePath() + ")"));
		assertEquals(5, BitmapFactory.decodeFile(out.getPath()).getWidth());
	}

	@Test
	public void cancelledPickOrCropSendsNothing() {
		// A cancelled pick starts no crop, and a cancelled crop sends no path and leaves no output
		// file.
		AdPlugIn.onAdpluginActivityResult(103, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(act).getNextStartedActivityForResult());
		pickAndStartCrop();
		AdPlugIn.onAdpluginActivityResult(104, Activity.RESULT_CANCELED, null);
		assertFalse(host.heard.toString().contains("setIdentifier"));
		assertFalse(new File(act.getExternalCacheDir(), "mycrop_image.png").exists());
	}

	@Test
	public void imageIsSavedToTheCameraFolderAndScanned() throws Exception {
		File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
		dcim.mkdirs(); // present on every device
		// The shot is expected to be copied into DCIM/Camera as the only file there, with width 6,
		// and that copy's path handed to the media scanner.
		AdPlugIn.saveImageToPhotoAlbum(png(new File(act.getCacheDir(), "shot.png"), 6));
		File[] saved = new File(dcim, "Camera").listFiles();
		assertEquals(1, saved.length);
		assertEquals(6, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
		assertEquals(Collections.singleton(saved[0].getAbsolutePath()), ShadowMediaScannerConnection.getSavedPaths());
	}

	@Test
	public void assetIsCopiedAndOverwritten() throws Exception {
		String asset = "images/android-logo-mask.png"; // a platform asset
		byte[] want = act.getAssets().open(asset).readAllBytes();
		File dest = new File(act.getFilesDir(), "logo.png");
		AdPlugIn.copyFileFromAssetsToSDCard(asset, dest.getPath());
		assertArrayEquals(want, Files.readAllBytes(dest.toPath()));
		// The file is overwritten with a single byte, so the second copy must replace an existing
		// file to match the asset again.
		Files.write(dest.toPath(), new byte[] { 1 });
		AdPlugIn.copyFileFromAssetsToSDCard(asset, dest.getPath());
		host.idle();
		assertArrayEquals(want, Files.readAllBytes(dest.toPath()));
	}

	@Test
	public void deviceFacts() throws Exception {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		// 300 << 20 is 300 MiB in bytes, 314572800; getAvailMemory is expected to report it in
		// megabytes as 300.
		mi.availMem = 300L << 20;
		shadowOf((ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
		byte[] cert = { 1, 2, 3, 4 };
		// The package signature is set to these four bytes so getSignatureMd5 can be compared with
		// their MD5 as 32 lowercase hex digits, zero-padded by %032x.
		shadowOf(act.getPackageManager()).getInternalMutablePackageInfo(act.getPackageName()).signatures = new Signature[] { new Signature(cert) };
		installApp("com.other.game", new IntentFilter());
		// Takes the first line of /proc/meminfo on the machine running the test (MemTotal, in kB),
		// strips every non-digit and divides by 1024 to get megabytes. The check below allows a 1%
		// difference.
		long memMb = Long.parseLong(new BufferedReader(new FileReader("/proc/meminfo")).readLine().replaceAll("\\D", "")) / 1024;

		assertFalse(AdPlugIn.isZh());
		// Every available locale except the empty root one must appear in the comma-separated
		// list. The two are compared as sets, so order and duplicates do not matter.
		assertEquals(Arrays.stream(Locale.getAvailableLocales()).map(Locale::toString).filter(l -> !l.isEmpty()).collect(Collectors.toSet()),
				new HashSet<String>(Arrays.asList(AdPlugIn.getAllLocalLanguage().split(","))));
		assertEquals(memMb, AdPlugIn.getTotaoMemory(), memMb / 100.0); // MemTotal may drift
		assertEquals(300, AdPlugIn.getAvailMemory());
		assertEquals(1, AdPlugIn.getVersion());
		assertEquals(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(cert))), AdPlugIn.getSignatureMd5());
		assertEquals(1, AdPlugIn.ifInstallSoftware("com.other.game"));
		assertEquals(0, AdPlugIn.ifInstallSoftware("com.not.there"));
		assertFalse(AdPlugIn.isPad(act));
		assertEquals(0, AdPlugIn.isPadNew());
		assertEquals(0, AdPlugIn.isIphoneX());
		assertEquals(0, AdPlugIn.isRootSystem());
		assertEquals(0, AdPlugIn.isDeviceRooted());
		assertEquals(0, AdPlugIn.getNetUTCTimeSec());
		assertEquals(act.getFilesDir().toString(), AdPlugIn.GetInternalPath());
		assertEquals("3.00", AdPlugIn.getAdPlugInVersion());
		assertEquals("Heyzap_10.0.10", AdPlugIn.getAdNameAndVersion());
		assertEquals(1, AdPlugIn.isNetworkConnected());
		// A null active network makes isNetworkConnected report 0.
		shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(0, AdPlugIn.isNetworkConnected());
		// Build tags of test-keys are expected to make isDeviceRooted report 1, where it reported
		// 0 on the default build above.
		ShadowBuild.setTags("test-keys");
		assertEquals(1, AdPlugIn.isDeviceRooted());
	}

	@Test
	@Config(qualifiers = "zh-rCN-w1440dp-h720dp-xlarge")
	public void chineseWideTabletFacts() {
		assertTrue(AdPlugIn.isZh());
		assertEquals("zh_CN", AdPlugIn.getLocalLanguage());
		assertTrue(AdPlugIn.isPad(act));
		assertEquals(1, AdPlugIn.isPadNew());
		assertEquals(1, AdPlugIn.isIphoneX());
	}

	@Test
	public void otherJobs() throws Exception {
		// Each job is checked through what it leaves behind: a heard call, the vibrator's last
		// duration, the clipboard and the latest toast. The clipboard and toast are only read
		// after idle.
		AdPlugIn.onNetworkStateChanged(2);
		assertTrue(host.heard("setTimeout(2)"));
		AdPlugIn.vibrate(300);
		assertEquals(300, shadowOf((Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		AdPlugIn.copyToClipboard("GIFT-42");
		AdPlugIn.showDebugToast("debug");
		host.idle();
		assertEquals("GIFT-42", ((ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
		assertEquals("debug", ShadowToast.getTextOfLatestToast());

		// Vector's synchronized methods let the server's handler thread add hits while await polls
		// from the test thread.
		Vector<String> hits = new Vector<String>();
		// Port 0 binds a free port, which is read back with getAddress so the impression URL
		// points at this server.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			hits.add(ex.getRequestURI().toString());
			// Status 204 with length -1 answers with no body.
			ex.sendResponseHeaders(204, -1);
			ex.close();
		});
		server.start();
		try {
			AdPlugIn.requestImpressionUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/imp?ad=7");
			// The hit is matched by path and query, so the request must keep the query string.
			host.await(() -> hits.contains("/imp?ad=7"));
		} finally {
			server.stop(0);
		}
	}
}
