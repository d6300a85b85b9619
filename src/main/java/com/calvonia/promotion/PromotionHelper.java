package com.calvonia.promotion;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.calvonia.adplugincore.AppWallManager;

/**
 * Files and store links shared by the promotion and app wall screens. Downloaded images live in
 * the cache folders "promotion" and "appwall", emptied at start-up.
 */
public class PromotionHelper {

	public static void init(Context context) {
		emptyFolder(cacheFolder(context, "promotion"));
	}

	public static void initAppWall(Context context) {
		emptyFolder(cacheFolder(context, "appwall"));
	}

	public static File cacheFolder(Context context, String name) {
		File folder = new File(context.getCacheDir(), name);
		// Creates the folder when missing; an existing one is reused as is.
		folder.mkdirs();
		return folder;
	}

	private static void emptyFolder(File folder) {
		// Deletes only the files directly inside the folder.
		for (File file : folder.listFiles())
			file.delete();
	}

	public static Bitmap loadBitmap(String path) {
		if (path == null || !new File(path).isFile())
			return null;
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * Counts the tap in the "<app>.promotion" preferences (key "<package>-installCount") and opens
	 * the package's store page, on the web when no store app handles market links.
	 */
	public static void recordInstall(Context context, String packageName) {
		SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + ".promotion", Context.MODE_PRIVATE);
		String key = packageName + "-installCount";
		// A missing key counts from 0, so the first tap stores 1; commit writes before the store
		// is opened.
		prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).commit();

		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(market);
		} catch (ActivityNotFoundException e) {
			Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
			web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(web);
		}
	}

	/** The offers wall is the app wall; it opens once loaded. */
	public static void showOffers(Activity activity) {
		AppWallManager.getInstance().show();
	}

	public static void showWebOffer(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** A feed may give image and video addresses relative to the feed's own address. */
	public static String resolve(String feedUrl, String url) {
		try {
			// An absolute url comes back unchanged; a relative one is joined to the feed's folder.
			// When the feed address is malformed, the trimmed url is returned as is.
			return new URL(new URL(feedUrl), url.trim()).toString();
		} catch (Exception e) {
			return url.trim();
		}
	}

	/** Saves the body of a 200 answer to the file; returns its path, or null (and no file) on failure. */
	public static String download(String url, File file) {
		try {
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
			// Any other status falls through to the failure path below.
			if (response.getStatusLine().getStatusCode() == 200) {
				InputStream in = response.getEntity().getContent();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int n;
				// read returns -1 at the end of the stream.
				while ((n = in.read(buffer)) > 0)
					out.write(buffer, 0, n);
				out.close();
				in.close();
				return file.getPath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure, including a non-200 answer, deletes the partly written file.
		file.delete();
		return null;
	}
}
